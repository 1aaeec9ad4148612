/*
 * Covers the certificate check for dealer d1, whose cars on the server are three, one of them
 * already checked. Tests open the check screen through openCertCheck, which waits for the all-tab
 * count, and then tap rows to open a car's feedback screen. From there they take photos through
 * the camera, hand results with code 1000 or 1001 back to the list, and submit. Other tests cover
 * tabs after a failed load, VIN search, the back button and each mode of the photo viewer, whose
 * bitmap shownBitmap reads.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotra.riskmanager.pages.model.CJ_CertModel;
import com.belvotra.riskmanager.pages.view.CJ_CertCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_CertFeedbackActivity;
import com.belvotra.riskmanager.pages.view.CJ_LookPicActivity;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.ImageCompressUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps decode for real, so shown widths and heights match the
 * pictures that were taken or uploaded.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertCheckTest extends AppTestSupport {

    private Activity openCertCheck() throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable("AgencyListModel", dealer("d1"));
        final Activity certCheck = Robolectric.buildActivity(CJ_CertCheckActivity.class, new Intent().putExtras(extras)).setup().get();
        // The all tab shows its count only after the list request has answered, so this wait marks
        // the screen as loaded.
        waitFor(() -> "全部(3)".contentEquals(((TextView) certCheck.findViewById(R.id.button_certOrKeyCheckAllSearch)).getText()));
        return certCheck;
    }

    @Test
    public void certificateFeedbackWithPhotoIsSubmittedAndListedAsChecked() throws Exception {
        agreePrivacy();
        login("auditor", "123456");
        locateAt(31.2304, 121.4737, "上海市浦东新区张江路100号");
        cameraTakes(800, 600, Color.BLUE);
        final Activity certCheck = openCertCheck();
        final ListView list = (ListView) certCheck.findViewById(R.id.listview_certcheck);
        // Of the three cars, one starts checked and two unchecked.
        assertEquals("已查(1)", ((TextView) certCheck.findViewById(R.id.button_certOrKeyCheckSuccess)).getText().toString());
        assertEquals("未查(2)", ((TextView) certCheck.findViewById(R.id.button_certOrKeyCheckFailure)).getText().toString());

        // the first car (below the header row) opens its feedback
        clickItem(list, 1);
        Intent feedbackIntent = nextStarted(certCheck);
        assertEquals(CJ_CertFeedbackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        // The feedback intent carries the chosen car as a parcelable model under "CertCheckModel".
        assertEquals("LSVAB4187E2100001", ((CJ_CertModel) feedbackIntent.getParcelableExtra("CertCheckModel")).getVin());

        final Activity feedback = Robolectric.buildActivity(CJ_CertFeedbackActivity.class, feedbackIntent).setup().get();
        // Marks the certificate as absent, which the submit later stores as hasCert false and
        // hasMark true.
        click(feedback.findViewById(R.id.button_certFeedbackNotExistCert));
        type((EditText) feedback.findViewById(R.id.editText_certFeedbackRemark), "合格证在银行");
        click(feedback.findViewById(R.id.imageBtn_certFeedback_certPic));
        runCamera(feedback);
        // Upload success appears in a dialog, not a toast, so the wait reads the dialog's texts.
        waitFor(() -> dialogTexts().contains("上传图片成功！"));
        assertEquals(800, shownWidth((ImageView) feedback.findViewById(R.id.imageBtn_certFeedback_certPic)));
        // The photo is uploaded as soon as it is taken, before feedback is confirmed, so the
        // server's car already names a picture.
        assertTrue(vehicle("v1").getString("certPic") != null);

        // the taken photo opens in the viewer from its local file
        click(feedback.findViewById(R.id.imageBtn_certFeedback_certPic));
        Intent viewer = waitForStarted(feedback, CJ_LookPicActivity.class);
        // Tag 4 is the viewer's local-file mode, which photoViewerShowsEachKindOfPicture also
        // covers.
        assertEquals(4, viewer.getIntExtra("LookPicTag", 0));
        assertTrue(new File(viewer.getStringExtra("LookPicUrl")).isFile());

        click(feedback.findViewById(R.id.button_certFeedbackMakeSure));
        // Confirming finishes with code 1000, and the list screen counts that as completed
        // feedback.
        assertEquals(1000, shadowOf(feedback).getResultCode());
        // The result is delivered to the list by hand because each activity was built on its own;
        // the list then counts one car waiting for submit.
        shadowOf(certCheck).receiveResult(feedbackIntent, 1000, shadowOf(feedback).getResultIntent());
        assertEquals("1 台", ((TextView) certCheck.findViewById(R.id.textview_certCheckSubmitNum)).getText().toString());

        click(certCheck.findViewById(R.id.button_certCheckSubmit));
        // The checked tab's count going from 1 to 2 marks the submit as answered by the server.
        waitFor(() -> "已查(2)".contentEquals(((TextView) certCheck.findViewById(R.id.button_certOrKeyCheckSuccess)).getText()));
        assertEquals("1", vehicle("v1").getString("certCheckStatus"));
        assertEquals("false", vehicle("v1").getString("hasCert"));
        assertEquals("true", vehicle("v1").getString("hasMark"));
        assertEquals("合格证在银行", vehicle("v1").getString("certRemark"));
        // After the submit, the count of cars waiting to go returns to zero.
        assertEquals("0 台", ((TextView) certCheck.findViewById(R.id.textview_certCheckSubmitNum)).getText().toString());

        click(certCheck.findViewById(R.id.button_certOrKeyCheckSuccess));
        // Three rows: the header plus two checked cars, with the newly checked car listed after
        // the one that was checked already.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("LFV2A21K7E3200003"));
        assertTrue(texts(list.getAdapter().getView(2, null, list)).containsAll(java.util.Arrays.asList("LSVAB4187E2100001", "合格证: 无", "已核查")));
    }

    @Test
    public void checkedCertificateGivenOnlyAnInvoicePhotoReturnsIt() throws Exception {
        agreePrivacy();
        login("auditor", "123456");
        locateAt(31.2304, 121.4737, "上海市浦东新区张江路100号");
        cameraTakes(400, 300, Color.GREEN);
        // Switching to the checked tab makes row 1 the car that was already checked.
        Activity certCheck = openCertCheck();
        click(certCheck.findViewById(R.id.button_certOrKeyCheckSuccess));
        clickItem((ListView) certCheck.findViewById(R.id.listview_certcheck), 1);
        final Activity feedback = Robolectric.buildActivity(CJ_CertFeedbackActivity.class, nextStarted(certCheck)).setup().get();
        // Only the invoice picture is taken; the certificate photo is left as it was.
        click(feedback.findViewById(R.id.imageBtn_certFeedback_invoicePic));
        runCamera(feedback);
        waitFor(() -> dialogTexts().contains("上传图片成功！"));
        click(feedback.findViewById(R.id.button_certFeedbackMakeSure));
        assertEquals(1000, shadowOf(feedback).getResultCode());
        // The model returned with the result carries the invoice tag set after only that picture
        // was replaced.
        assertEquals("2", ((CJ_CertModel) shadowOf(feedback).getResultIntent()
                .getParcelableExtra("CertImageCheckModel")).getCertPicInvoiceTag());
    }

    @Test
    public void tabsTappedAfterTheListFailedKeepTheScreen() throws Exception {
        login("auditor", "123456");
        Bundle extras = new Bundle();
        extras.putParcelable("AgencyListModel", dealer("d1"));
        // The server is stopped before the screen opens, so no cars are loaded when the tabs are
        // tapped.
        Activity certCheck = openWhileServerIsDown(CJ_CertCheckActivity.class, extras);
        // With nothing loaded, each tab answers with a toast and the screen stays open instead of
        // switching lists.
        click(certCheck.findViewById(R.id.button_certOrKeyCheckSuccess));
        assertEquals("请开始合格证核查！", latestToast());
        click(certCheck.findViewById(R.id.button_certOrKeyCheckFailure));
        assertEquals("已完成合格证核查！", latestToast());
    }

    @Test
    public void searchByPartOfVinAndNothingToSubmit() throws Exception {
        login("auditor", "123456");
        Activity certCheck = openCertCheck();
        ListView list = (ListView) certCheck.findViewById(R.id.listview_certcheck);
        // The search matches any part of the VIN: "100002" matches one car, and the header row
        // makes the count two.
        type((EditText) certCheck.findViewById(R.id.editText_certOrKeyCheckSearchVIN), "100002");
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("LSVAB4187E2100002"));

        // No car has been checked, so submitting only shows a toast and sends nothing.
        click(certCheck.findViewById(R.id.button_certCheckSubmit));
        assertEquals("请开始核查合格证！", latestToast());
    }

    @Test
    public void feedbackBackReturnsOnlyTheImages() throws Exception {
        login("auditor", "123456");
        Activity certCheck = openCertCheck();
        // Row 2 is the second car, below the header and the first car.
        clickItem((ListView) certCheck.findViewById(R.id.listview_certcheck), 2);
        Activity feedback = Robolectric.buildActivity(CJ_CertFeedbackActivity.class, nextStarted(certCheck)).setup().get();
        // Going back finishes with 1001 and returns the image model, but not the feedback that
        // confirming returns.
        click(feedback.findViewById(R.id.btn_navBack));
        assertEquals(1001, shadowOf(feedback).getResultCode());
        assertNotNull(shadowOf(feedback).getResultIntent().getParcelableExtra("CertImageCheckModel"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void photoViewerShowsEachKindOfPicture() throws Exception {
        login("auditor", "123456");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Encodes the bitmap to bytes at quality 90, the form the upload request takes.
        byte[] bytes = ImageCompressUtil.bitmapToByteWithDocuFlow(red, 90);
        final String[] name = new String[1];
        // Uploads the bytes directly through the request helper to get a server name that the
        // remote viewer modes can load; onSuccessful receives that name.
        MainReqObject.reloadUploadPhotoDataReqUrl(org.robolectric.RuntimeEnvironment.getApplication(), new ITRequestResult() {
            public void onSuccessful(String str) {
                name[0] = str;
            }

            public void onError(int status, String res) {
            }

            public void onFailure(String notifyMsg) {
            }
        }, bytes, "LSVAB4187E2100001", "car_pic_other");
        waitFor(() -> name[0] != null);

        // 1: given bytes, deletable
        Activity byBytes = viewer(new Intent().putExtra("LookPicTag", 1).putExtra("LookPicBytes", bytes));
        assertEquals(40, shownBitmap(byBytes).getWidth());
        click(byBytes.findViewById(R.id.button_lookPicDelete));
        // Deleting in the byte mode finishes the viewer with code 1003.
        assertEquals(1003, shadowOf(byBytes).getResultCode());
        // 2: from the server, not deletable; 3: from the server, deletable
        for (int tag = 2; tag <= 3; tag++) {
            // Declared final so that the polling lambda can read it.
            final Activity remote = viewer(new Intent().putExtra("LookPicTag", tag).putExtra("LookPicUrl", name[0]));
            waitFor(() -> shownBitmap(remote) != null);
            // Height 30 shows that the remote image is the uploaded 40 by 30 bitmap.
            assertEquals(30, shownBitmap(remote).getHeight());
            assertEquals(tag == 3, remote.findViewById(R.id.button_lookPicDelete).getVisibility() == View.VISIBLE);
        }
        // 4: a local file
        File file = File.createTempFile("photo", ".jpg");
        // Writes the same encoded bytes to a temporary file for the local-file mode.
        java.nio.file.Files.write(file.toPath(), bytes);
        Activity local = viewer(new Intent().putExtra("LookPicTag", 4).putExtra("LookPicUrl", file.getAbsolutePath()));
        assertEquals(40, shownBitmap(local).getWidth());
        // The local-file mode offers no delete button.
        assertFalse(local.findViewById(R.id.button_lookPicDelete).getVisibility() == View.VISIBLE);
    }

    private static Activity viewer(Intent intent) {
        // Each viewer is fully created, started and resumed, so its picture is loaded before the
        // asserts run.
        return Robolectric.buildActivity(CJ_LookPicActivity.class, intent).setup().get();
    }

    private static Bitmap shownBitmap(Activity viewer) {
        ImageView image = (ImageView) viewer.findViewById(R.id.imageview_lookPicCheck);
        // Returns null while the image view has no bitmap, which lets waitFor poll until a remote
        // image arrives.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }
}
