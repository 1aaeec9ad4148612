/*
 * Tests the update path that starts when the login screen sees a newer app version in the server
 * data. Each test sets appVersion.version to "27", waits for the update dialog, confirms it and
 * checks one outcome. The first registers matching signatures for the app and the downloaded
 * archive and expects an install intent carrying the same bytes. The second stops the server and
 * expects the dialog closed. The third registers no archive signature and expects the file gone
 * and no install started.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestSupport {

    @Test
    public void newerMandatoryVersionIsDownloadedAndItsInstallStarted() throws Exception {
        // The tests rely on "27" being newer than the running build; that is what makes the login
        // screen offer the update.
        server.data().getJSONObject("appVersion").put("version", "27");
        // The download goes under the external storage directory, so storage is reported as
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the device's package manager knows this app and the downloaded archive, signed alike
        Context app = RuntimeEnvironment.getApplication();
        Signature signature = new Signature("0102030405");
        // Changes the record Robolectric keeps for the running app itself, so the app's own
        // signature query returns this signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        // Archive info is registered per path, so this must be exactly the path the app downloads
        // to; the byte check at the end reads the same file.
        File apk = new File(Environment.getExternalStorageDirectory(), "RiskManager/AppUpdate/riskManager_27.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        // The archive reports the same package and signature as the installed app, which is the
        // match this test expects before an install starts.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        final Activity login = Robolectric.buildActivity(CJ_LoginActivity.class).setup().get();
        waitFor(() -> dialogTexts().contains("APP已更新"));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The one-element array lets the lambda hand the matching intent out of waitFor. Each
        // nextStarted call takes the next started intent, so intents that are not a VIEW are
        // passed over while waiting.
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted(login)) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.belvotra.riskmanager.fileProvider", install[0].getData().getAuthority());
        // The downloaded file must equal the server's "apk" field after Base64 decoding, byte for
        // byte.
        assertArrayEquals(Base64.getDecoder().decode(server.data().getString("apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadClosesTheUpdateDialog() throws Exception {
        server.data().getJSONObject("appVersion").put("version", "27");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(CJ_LoginActivity.class).setup();
        waitFor(() -> dialogTexts().contains("APP已更新"));
        // Stopping the server only after the dialog is up makes the version check succeed and only
        // the download fail.
        server.stop();
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitForToast("网络断开，请稍候再试");
        // getLatestDialog still returns the update dialog after it is dismissed, so isShowing
        // tells whether the failure closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void archiveSignedOtherwiseIsDeletedAndNotInstalled() throws Exception {
        server.data().getJSONObject("appVersion").put("version", "27");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Unlike the first test, no archive info or app signature is registered, so the downloaded
        // file cannot match.
        File apk = new File(Environment.getExternalStorageDirectory(), "RiskManager/AppUpdate/riskManager_27.apk");

        final Activity login = Robolectric.buildActivity(CJ_LoginActivity.class).setup().get();
        waitFor(() -> dialogTexts().contains("APP已更新"));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // A signature mismatch is expected to end with the same toast as a failed download.
        waitForToast("网络断开，请稍候再试");
        assertFalse(apk.exists());
        // Takes every intent the login screen started and checks that none is a VIEW, so no
        // install was started.
        for (Intent started; (started = nextStarted(login)) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }
}
