/*
 * Runs the app as one Robolectric test that keeps a single current activity. show() builds an
 * activity from an intent, and run() advances the main looper and replaces current whenever that
 * activity starts another. screenRoot() picks the view that taps and output read: a showing
 * dialog, otherwise the current activity. savePng() draws both layers. The server is stopped in
 * the finally block, so it stops even when resolving the launcher, a tap or the PNG write throws.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app, with Robolectric as the device: starts the stand-in server,
 * starts the activity that the manifest's MAIN/LAUNCHER intent resolves to, lets the main looper
 * run, starts each activity the app asks for, taps the texts named in -Dtaps (comma separated) in
 * turn, then prints the activity and the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Set by show() and replaced by run(); taps, printed texts and the PNG all read from it. It is
     * null until the first show() call.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // setPackage limits the lookup to this app's own activities, so another app's launcher
            // cannot be picked.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) throws IndexOutOfBoundsException when the manifest declares no MAIN/LAUNCHER
            // activity; with several, the first one returned is used.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            // setClassName turns the implicit intent into an explicit one, because show() reads
            // the component to find the class to build.
            show(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
            run();
            // Splitting an unset or empty property gives one empty string, and "a,,b" gives an
            // empty middle entry; the isEmpty check skips both.
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (!tap.isEmpty()) {
                    // A missing text is reported and skipped rather than failing, so the later
                    // taps still run against whatever screen is showing.
                    View target = AppTestSupport.withText(screenRoot(), tap);
                    System.out.println("tap " + tap + (target == null ? ": not on screen" : ""));
                    if (target != null) {
                        target.performClick();
                        run();
                    }
                }
            }
            System.out.println("activity: " + current.getClass().getName());
            System.out.println("texts: " + AppTestSupport.texts(screenRoot()));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            savePng(new File("target/screen.png"));
        } finally {
            server.stop();
        }
    }

    private void show(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the new activity through create, start, resume and visible; nothing here
        // pauses or finishes the previous one.
        current = Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Lets five seconds of app time pass in small steps, starting what the app starts. */
    private void run() throws Exception {
        // 50 steps of 100 ms give 5 seconds of looper time. The 20 ms sleeps give about one second
        // of real time to work running off the main looper, which idleFor does not drive.
        for (int step = 0; step < 50; step++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // built once. Intents without a component are skipped and never shown, and later steps
            // watch the new current activity.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(next);
            }
        }
    }

    private View screenRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is still what getLatestDialog returns, so a dialog counts only while
        // it is showing.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private void savePng(File file) throws Exception {
        View decor = current.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the decor
        // must already have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        View top = screenRoot();
        if (top != decor) {
            // Centres the dialog's view on the activity. For example, a 1080×1920 decor and a
            // 900×600 dialog shift the canvas by (90, 660) before the dialog is drawn.
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
