/*
 * Tests the vehicle check screens from the warehouse list to submission, plus VIN scanning and the
 * crop screen. Robolectric only records started intents, so each screen is built from the intent
 * the previous one started. Results go back to the parent with receiveResult, using the code and
 * intent the child recorded. The outcome is checked on screen texts, toasts and the server records
 * read through vehicle() and server.photo(). Native graphics mode gives bitmaps real pixels, so
 * the size checks on saved and uploaded pictures hold.
 */
package com.belvotra.riskmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotra.riskmanager.pages.model.CJ_ChannelConfigModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleStatusModel;
import com.belvotra.riskmanager.pages.view.CJ_LookPicActivity;
import com.belvotra.riskmanager.pages.view.CJ_VehicleCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_VehicleFeedbackActivity;
import com.belvotra.riskmanager.pages.view.CJ_VehicleStatusActivity;
import com.belvotra.riskmanager.pages.view.CJ_WarehouseListActivity;
import com.minovel.activity.CropActivity;
import com.minovel.activity.ScanVinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleCheckTest extends AppTestSupport {

    /**
     * Converts the "c1" entry of the server data into the model that the screens take as the
     * "ChannelConfigModel" extra.
     */
    private CJ_ChannelConfigModel config() {
        return server.data().getJSONObject("configs").getJSONObject("c1").toJavaObject(CJ_ChannelConfigModel.class);
    }

    /**
     * Extras that the warehouse list and the vehicle check both read: dealer d1 and channel config
     * c1.
     */
    private Bundle dealerExtras() {
        Bundle extras = new Bundle();
        extras.putParcelable("AgencyListModel", dealer("d1"));
        extras.putParcelable("ChannelConfigModel", config());
        return extras;
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The vehicle check of one warehouse, as the warehouse list opens it. */
    private Activity openVehicleCheck(String warehouseId, String allCount) throws Exception {
        Bundle extras = dealerExtras();
        // 2 is the value the warehouse list passes when one warehouse is opened, and 1 when all
        // are opened, as the first test asserts.
        extras.putInt("IsAgencyId", 2);
        extras.putString("AgencyTaskId", "d1");
        extras.putString("WarehouseTaskId", warehouseId);
        final Activity vehicleCheck = Robolectric.buildActivity(CJ_VehicleCheckActivity.class, new Intent().putExtras(extras)).setup().get();
        // The "all" button shows the car count only after the list has loaded, so waiting for this
        // text waits for the server's answer.
        waitFor(() -> allCount.equals(text(vehicleCheck, R.id.button_vehicleCheckAllCar)));
        return vehicleCheck;
    }

    @Test
    public void warehousesAreListedAndOpenTheirCars() throws Exception {
        login("auditor", "123456");
        final Activity warehouses = Robolectric.buildActivity(CJ_WarehouseListActivity.class, new Intent().putExtras(dealerExtras())).setup().get();
        final ListView list = (ListView) warehouses.findViewById(R.id.listView_warehouseList);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("总库存:3台", text(warehouses, R.id.textview_warehouseHeaderNumber));
        // Builds the row for position 1 outside the list; tapping its button later must still
        // start that warehouse's check.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(texts(row).containsAll(Arrays.asList("一号展厅库", "主库:2台", "张江路100号一层")));

        click(warehouses.findViewById(R.id.button_warehouseHeaderStartCheck));
        Intent all = nextStarted(warehouses);
        assertEquals(CJ_VehicleCheckActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(1, all.getIntExtra("IsAgencyId", 0));
        assertEquals("d1", all.getStringExtra("AgencyTaskId"));
        // Starting the check for all warehouses sends "agency_warehId" and IsAgencyId 1 in place
        // of one warehouse's id.
        assertEquals("agency_warehId", all.getStringExtra("WarehouseTaskId"));

        click(row.findViewById(R.id.button_warehouseStartCheck));
        Intent one = nextStarted(warehouses);
        assertEquals(2, one.getIntExtra("IsAgencyId", 0));
        assertEquals("w1", one.getStringExtra("WarehouseTaskId"));
        // The channel config travels with the intent and keeps carPicVin as the string "true".
        assertEquals("true", ((CJ_ChannelConfigModel) one.getParcelableExtra("ChannelConfigModel")).getCarPicVin());
    }

    @Test
    public void carGivenFeedbackWithStatusAndPhotoIsSubmittedAndShownChecked() throws Exception {
        agreePrivacy();
        login("auditor", "123456");
        locateAt(31.2304, 121.4737, "上海市浦东新区张江路100号");
        // The camera picture is 800×600; that height is what the end of the test compares each
        // uploaded photo against.
        cameraTakes(800, 600, Color.BLUE);
        final Activity vehicleCheck = openVehicleCheck("w1", "全部(2)");
        ListView list = (ListView) vehicleCheck.findViewById(R.id.listView_vehicleCheck);
        assertEquals("未查(2)", text(vehicleCheck, R.id.button_vehicleCheckFailure));

        // search by part of a VIN
        type((EditText) vehicleCheck.findViewById(R.id.editText_vehicleCheckCarNum), "100002");
        assertEquals(2, list.getAdapter().getCount());
        type((EditText) vehicleCheck.findViewById(R.id.editText_vehicleCheckCarNum), "");

        // Position 1 opens car v1, which the server checks further down confirm.
        clickItem(list, 1);
        Intent feedbackIntent = nextStarted(vehicleCheck);
        assertEquals(CJ_VehicleFeedbackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        final Activity feedback = Robolectric.buildActivity(CJ_VehicleFeedbackActivity.class, feedbackIntent).setup().get();
        final GridView photos = (GridView) feedback.findViewById(R.id.gridview_vehiclefeedback);
        // one cell per photo type the channel enables (出库单, 车架号, 正前, 里程), and 其他; after the header row
        int cells = photos.getAdapter().getCount() - photos.getNumColumns();
        assertEquals(5, cells);

        click(feedback.findViewById(R.id.button_vehicleFeedbackCheckStatus));
        Intent statusIntent = nextStarted(feedback);
        assertEquals(CJ_VehicleStatusActivity.class.getName(), statusIntent.getComponent().getClassName());
        ArrayList<CJ_VehicleStatusModel> statuses = statusIntent.getParcelableArrayListExtra("VehicleStatusList");
        assertEquals(4, statuses.size());
        Activity statusScreen = Robolectric.buildActivity(CJ_VehicleStatusActivity.class, statusIntent).setup().get();
        clickItem((ListView) statusScreen.findViewById(R.id.listview_vehicleStatus), 1);
        // Picking a status sets result code 1000; the test hands that result back itself, and the
        // feedback button then shows the chosen status.
        assertEquals(1000, shadowOf(statusScreen).getResultCode());
        shadowOf(feedback).receiveResult(statusIntent, 1000, shadowOf(statusScreen).getResultIntent());
        assertEquals("在途", text(feedback, R.id.button_vehicleFeedbackCheckStatus));

        type((EditText) feedback.findViewById(R.id.editText_vehicleFeedback_mileageNum), "35");
        // Index numColumns + 1 is the second cell after the header row, the "车架号" cell in the
        // order listed above.
        clickItem(photos, photos.getNumColumns() + 1); // 车架号
        runCamera(feedback);
        // Each photo reaches the server when it is taken, before the feedback is saved or
        // submitted.
        waitFor(() -> vehicle("v1").getString("carPicVin") != null);
        clickItem(photos, photos.getNumColumns() + 2); // 正前, in the same visit
        runCamera(feedback);
        waitFor(() -> vehicle("v1").getString("carPicFront") != null);
        // Tapping a cell that already has a photo opens CJ_LookPicActivity instead of the camera,
        // tagged 1 for this cell.
        clickItem(photos, photos.getNumColumns() + 1);
        assertEquals(1, waitForStarted(feedback, CJ_LookPicActivity.class).getIntExtra("LookPicTag", 0));

        // Saving the feedback returns code 1000 with the car. Passed back to the vehicle check, it
        // raises the pending count to one car.
        click(feedback.findViewById(R.id.btn_navRight));
        assertEquals(1000, shadowOf(feedback).getResultCode());
        shadowOf(vehicleCheck).receiveResult(feedbackIntent, 1000, shadowOf(feedback).getResultIntent());
        assertEquals("1 台", text(vehicleCheck, R.id.textview_vehicleCheckSubmitNum));

        // Submitting sends the pending car. The checked count rises to 1, the pending count falls
        // to 0, and the server record holds the status, its flag and the mileage typed.
        click(vehicleCheck.findViewById(R.id.button_vehicleCheckSubmit));
        waitFor(() -> "已查(1)".equals(text(vehicleCheck, R.id.button_vehicleCheckSuccess)));
        assertEquals("0 台", text(vehicleCheck, R.id.textview_vehicleCheckSubmitNum));
        assertEquals("1", vehicle("v1").getString("checkStatus"));
        assertEquals("1087001", vehicle("v1").getString("checkFlag"));
        assertEquals("在途", vehicle("v1").getString("checkFlagText"));
        assertEquals("35", vehicle("v1").getString("mileageNum"));
        // Both uploaded photos decode to the camera picture's 600-pixel height.
        for (String picture : new String[]{"carPicVin", "carPicFront"}) {
            byte[] photo = server.photo(vehicle("v1").getString(picture));
            assertEquals(600, BitmapFactory.decodeByteArray(photo, 0, photo.length).getHeight());
        }
    }

    @Test
    public void checkedCarWithOnlyItsMileageChangedIsReturned() throws Exception {
        login("auditor", "123456");
        // Warehouse w2 holds one car, already checked. Changing only its mileage still returns
        // code 1000, with the new mileage in the returned model.
        Activity vehicleCheck = openVehicleCheck("w2", "全部(1)");
        clickItem((ListView) vehicleCheck.findViewById(R.id.listView_vehicleCheck), 1);
        Activity feedback = Robolectric.buildActivity(CJ_VehicleFeedbackActivity.class, nextStarted(vehicleCheck)).setup().get();
        type((EditText) feedback.findViewById(R.id.editText_vehicleFeedback_mileageNum), "20");
        click(feedback.findViewById(R.id.btn_navRight));
        assertEquals(1000, shadowOf(feedback).getResultCode());
        assertEquals("20", ((CJ_VehicleModel) shadowOf(feedback).getResultIntent().getParcelableExtra("VehicleCheckModel")).getMileageNum());
    }

    @Test
    public void tapsAfterTheListsFailedKeepTheScreens() throws Exception {
        login("auditor", "123456");
        // With the lists failed to load, starting the check for all warehouses starts no screen.
        Activity warehouses = openWhileServerIsDown(CJ_WarehouseListActivity.class, dealerExtras());
        click(warehouses.findViewById(R.id.button_warehouseHeaderStartCheck));
        assertNull(nextStarted(warehouses));

        Bundle extras = dealerExtras();
        extras.putInt("IsAgencyId", 2);
        extras.putString("AgencyTaskId", "d1");
        extras.putString("WarehouseTaskId", "w1");
        Activity vehicleCheck = openWhileServerIsDown(CJ_VehicleCheckActivity.class, extras);
        // On the empty list a search and the two filter buttons answer with toasts instead of
        // changing the screen.
        type((EditText) vehicleCheck.findViewById(R.id.editText_vehicleCheckCarNum), "100002");
        assertEquals("未搜索到结果！", latestToast());
        click(vehicleCheck.findViewById(R.id.button_vehicleCheckSuccess));
        assertEquals("请开始车辆核查！", latestToast());
        click(vehicleCheck.findViewById(R.id.button_vehicleCheckFailure));
        assertEquals("已完成车辆核查！", latestToast());
    }

    @Test
    public void scanResultMarksAListedCarAndUploadsItsPhotoAndRefusesAnUnlistedOne() throws Exception {
        agreePrivacy();
        login("auditor", "123456");
        locateAt(31.2304, 121.4737, "上海市浦东新区张江路100号");
        // Camera and storage permissions are granted up front, so the scan button can start
        // ScanVinActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity vehicleCheck = openVehicleCheck("w1", "全部(2)");

        click(vehicleCheck.findViewById(R.id.imageBtn_vehicleCheckOCR));
        final Intent[] scan = {waitForStarted(vehicleCheck, ScanVinActivity.class)};

        // the scanner stand-in has no licence, so it gives no result
        Activity scanner = Robolectric.buildActivity(ScanVinActivity.class, scan[0]).setup().get();
        // The scanner finishes at once, cancelled and with no result intent, so the result below
        // is sent to the vehicle check by hand.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertNull(shadowOf(scanner).getResultIntent());
        assertEquals("VIN识别授权无效", latestToast());

        // the result the scanner would send: the VIN and its picture
        File picture = cameraTakes(600, 200, Color.DKGRAY);
        // This VIN belongs to car v2 in warehouse w1. Receiving it adds the car to the pending
        // count, and the picture at vinAreaPath reaches the server as carPicOcr.
        Intent result = new Intent().putExtra("vinResult", "LSVAB4187E2100002").putExtra("vinAreaPath", picture.getAbsolutePath());
        shadowOf(vehicleCheck).receiveResult(scan[0], Activity.RESULT_OK, result);
        assertEquals("1 台", text(vehicleCheck, R.id.textview_vehicleCheckSubmitNum));
        waitFor(() -> vehicle("v2").getString("carPicOcr") != null);

        // A VIN missing from the list is refused with a toast naming it.
        shadowOf(vehicleCheck).receiveResult(scan[0], Activity.RESULT_OK,
                new Intent().putExtra("vinResult", "LNOTINTHELIST0000").putExtra("vinAreaPath", picture.getAbsolutePath()));
        assertEquals("列表无该车架号:LNOTINTHELIST0000！！", latestToast());

        // the car checked and not submitted is still pending when its warehouse is opened again
        final Activity reopened = openVehicleCheck("w1", "全部(2)");
        assertEquals("1 台", text(reopened, R.id.textview_vehicleCheckSubmitNum));
        click(reopened.findViewById(R.id.button_vehicleCheckSubmit));
        waitFor(() -> "1".equals(vehicle("v2").getString("checkStatus")));
        // A car checked by scanning reaches the server with the flag text "在库" and checkType "1".
        assertEquals("在库", vehicle("v2").getString("checkFlagText"));
        assertEquals("1", vehicle("v2").getString("checkType"));
    }

    @Test
    public void cropScreenRotatesAndSaves() throws Exception {
        File picture = cameraTakes(300, 100, Color.GREEN);
        Activity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("imgpath", picture.getAbsolutePath())).setup().get();
        // A quarter turn swaps the sides, so the 300×100 picture is saved 100 wide and 300 high.
        crop.findViewById(R.id.vin_crop_right).performClick();
        crop.findViewById(R.id.cri_crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result intent's "imgpath" names the saved file, which is decoded from disk to check
        // its size.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("imgpath"));
        assertEquals(300, saved.getHeight());
        assertEquals(100, saved.getWidth());
    }
}
