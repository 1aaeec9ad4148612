package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_ChannelConfigModel;
import com.belvotra.riskmanager.pages.view.CJ_AuditCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_BillCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_CertCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_KeyCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_SignInActivity;
import com.belvotra.riskmanager.pages.view.CJ_WarehouseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps decode and draw for real. The photo size and watermark pixel
 * checks below depend on that.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class SignInAndAuditMenuTest extends AppTestSupport {

    /**
     * Builds the extras the way the dealer list sends them: channel "c1" and dealer "d1". The
     * screens under test must pass both on unchanged.
     */
    private Intent dealerIntent() {
        Bundle extras = new Bundle();
        extras.putString("ChannelId", "c1");
        extras.putParcelable("AgencyListModel", dealer("d1"));
        return new Intent().putExtras(extras);
    }

    @Test
    public void signInWithLocationAndPhotoIsRecordedAndOpensTheAuditMenu() throws Exception {
        agreePrivacy();
        login("auditor", "123456");
        locateAt(31.2304, 121.4737, "上海市浦东新区张江路100号");
        cameraTakes(1200, 900, Color.GRAY);

        final Activity signIn = Robolectric.buildActivity(CJ_SignInActivity.class, dealerIntent()).setup().get();
        final BaiduMap map = ((MapView) signIn.findViewById(R.id.mapview_signIn)).getMap();
        // The info window appears only once a location has reached the map. Waiting for it keeps
        // the target and location-data reads below from racing the location callback.
        waitFor(() -> map.getInfoWindow() != null);
        assertEquals(31.2304, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(121.4737, map.getLocationData().longitude, 1e-6);
        assertTrue(texts(signIn.findViewById(R.id.mapview_signIn)).contains("上海市浦东新区张江路100号"));

        TextView clock = (TextView) signIn.findViewById(R.id.textview_signInTime);
        // Expects a 24-hour style clock with seconds and no date, e.g. "09:05:07".
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        click(signIn.findViewById(R.id.view_signInClick));
        runCamera(signIn);
        final Intent[] menu = {waitForStarted(signIn, CJ_AuditCheckActivity.class)};
        assertEquals("c1", menu[0].getStringExtra("ChannelId"));
        assertEquals("d1", ((CJ_AgencyListModel) menu[0].getParcelableExtra("AgencyListModel")).getId());
        assertTrue(signIn.isFinishing());

        JSONObject record = server.data().getJSONArray("signIns").getJSONObject(0);
        assertEquals("d1", record.getString("ptlShopId"));
        // The server receives coordinates as strings with six decimals, so 31.2304 arrives as
        // "31.230400".
        assertEquals("31.230400", record.getString("lat"));
        assertEquals("121.473700", record.getString("lng"));
        assertEquals("上海市浦东新区张江路100号", record.getString("address"));
        byte[] photo = server.photo(record.getString("photo"));
        Bitmap uploaded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The 1200x900 camera picture is uploaded scaled to a width of 1000 with its aspect kept:
        // 1200/1000 = 1.2, and 900/1.2 = 750.
        assertEquals(1000, uploaded.getWidth());
        assertEquals(750, uploaded.getHeight());
        // The watermark is looked for only from x 500 and y 650, the right half of the bottom 100
        // rows. The gray picture has red 136, so only drawn text can pass the 230 threshold.
        assertTrue("watermark in the bottom right corner", hasBrightPixel(uploaded, 500, 650));
        // The top 600 rows must stay unmarked. Rows 600 to 649 are checked neither way, so the
        // watermark may start there.
        assertTrue("rest of the photo unmarked", !hasBrightPixel(Bitmap.createBitmap(uploaded, 0, 0, 1000, 600), 0, 0));
    }

    /**
     * True if any pixel at or right of fromX and at or below fromY has a red channel above 230.
     * The scan covers the rectangle from that corner to the bitmap's edges.
     */
    private static boolean hasBrightPixel(Bitmap bitmap, int fromX, int fromY) {
        for (int x = fromX; x < bitmap.getWidth(); x++) {
            for (int y = fromY; y < bitmap.getHeight(); y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 230) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cameraIsRefusedBeforeAFix() throws Exception {
        agreePrivacy();
        login("auditor", "123456");
        locateAt(31.2304, 121.4737, "上海市浦东新区张江路100号");
        // Clears the last known GPS location, so the screen has no location even though an address
        // was set up above.
        shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, null);
        cameraTakes(1200, 900, Color.GRAY);

        Activity signIn = Robolectric.buildActivity(CJ_SignInActivity.class, dealerIntent()).setup().get();
        waitForToast("请检查网络，未获取到定位！");
        click(signIn.findViewById(R.id.view_signInClick));
        assertEquals("未获取到签到位置！", latestToast());
        // Lets a second of main-looper time pass, so a delayed upload or screen start would appear
        // before the checks that follow.
        shadowOf(signIn.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(server.data().getJSONArray("signIns").isEmpty());
        // Drains every started intent. Any that were started must carry no explicit component, so
        // no screen of the app was opened by class.
        for (Intent started; (started = nextStarted(signIn)) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void locationIsGatedByGpsAndPermission() throws Exception {
        agreePrivacy();
        // GPS off: the location settings screen opens
        shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        Activity signIn = Robolectric.buildActivity(CJ_SignInActivity.class, dealerIntent()).setup().get();
        // With GPS off, setup alone opens the location settings, before any tap.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(signIn).getAction());

        // GPS on but location not allowed: the permission explanation shows
        shadowOf((android.location.LocationManager) signIn.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // A fresh instance is needed because the GPS and permission checks run during setup. The
        // location permission is not granted here, so the explanation dialog shows.
        Robolectric.buildActivity(CJ_SignInActivity.class, dealerIntent()).setup();
        assertTrue(dialogTexts().contains("我们申请获取您的设备位置信息，用于识别您所监管的车辆是否在指定区域、和/或您是否在指定的工作区域。"));
    }

    @Test
    public void auditMenuRowsOpenTheirChecks() throws Exception {
        login("auditor", "123456");
        final Activity menu = Robolectric.buildActivity(CJ_AuditCheckActivity.class, dealerIntent()).setup().get();
        // This toast means the channel configuration has loaded. The vehicle-check row passes that
        // configuration on, so clicking earlier could start it without one.
        waitForToast("获取渠道配置信息成功！");
        ListView list = (ListView) menu.findViewById(R.id.listview_auditcheck);
        String[] titles = {"合格证核查", "钥匙核查", "车辆核查", "倒查发票核查"};
        Class<?>[] screens = {CJ_CertCheckActivity.class, CJ_KeyCheckActivity.class, CJ_WarehouseListActivity.class, CJ_BillCheckActivity.class};
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(texts(list.getAdapter().getView(i, null, list)).contains(titles[i]));
            clickItem(list, i);
            Intent started = nextStarted(menu);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("d1", ((CJ_AgencyListModel) started.getParcelableExtra("AgencyListModel")).getId());
            // Only the vehicle-check row, index 2, is checked for the channel configuration;
            // checkGdn comes from channel "c1".
            if (i == 2) {
                assertEquals("true", ((CJ_ChannelConfigModel) started.getParcelableExtra("ChannelConfigModel")).getCheckGdn());
            }
        }
    }
}
