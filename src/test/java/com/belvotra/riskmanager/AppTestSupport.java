package com.belvotra.riskmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;



import com.alibaba.fastjson.JSONObject;
import com.anlia.photofactory.factory.CameraActivity;
import com.anlia.photofactory.factory.PhotoFactory;
import com.baidu.location.LocationClient;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.utility.cache.MyDataBaseManager;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.prisatro.basefoundation.tools.SPUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server, and drives the app's screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Statics are reset before the server starts so nothing the previous test built (HTTP
        // client, open database, singletons) is reused against this test's server.
        resetStatics();
        server = StandInServer.start();
    }

    /** The app keeps state in statics, which outlive a test in Robolectric's shared class loader. */
    private static void resetStatics() throws Exception {
        // Each singleton is nulled so the app's next access builds it again inside this test's
        // Application.
        setStatic(com.prisatro.basefoundation.tools.AppManager.class, "instance", null);
        setStatic(com.belvotra.riskmanager.utility.network.OKHttpUtil.class, "manager", null);
        java.lang.reflect.Field database = MyDataBaseManager.class.getDeclaredField("sqLiteDatabase");
        database.setAccessible(true);
        // The open database is closed before its manager is dropped; once the manager is nulled,
        // nothing here reaches that handle again.
        if (database.get(null) != null) {
            ((android.database.sqlite.SQLiteDatabase) database.get(null)).close();
        }
        setStatic(MyDataBaseManager.class, "myDataBaseManager", null);
    }

    /**
     * Writes a static field, private or not. Throws NoSuchFieldException if the name is absent,
     * and IllegalAccessException if the field is static final.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test that never calls cameraTakes does not pick up this test's
        // picture.
        System.clearProperty(PhotoFactory.IMAGE_PROPERTY);
    }

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER. */
    protected static Activity launch() throws ClassNotFoundException {
        // The launcher is looked up rather than named. get(0) throws if the manifest declares
        // none, and setup() runs create, start and resume.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Logs in through the login screen as a user does; the user's device is bound on the
     * stand-in. Returns the intent that opens the home screen.
     */
    protected static Intent login(String username, String password) throws Exception {
        final Activity loginActivity = Robolectric.buildActivity(CJ_LoginActivity.class).setup().get();
        type((EditText) loginActivity.findViewById(R.id.editText_loginAccount), username);
        type((EditText) loginActivity.findViewById(R.id.editText_loginPwd), password);
        // The policy selector is tapped before the login button, in the order a user follows.
        click(loginActivity.findViewById(R.id.imageBtn_login_selPolicy));
        click(loginActivity.findViewById(R.id.button_login));
        return waitForStarted(loginActivity, MainActivity.class);
    }

    /** Taps the view as a user does who waits out the app's one-second guard against double taps. */
    protected static void click(View view) throws Exception {
        // Zeroing both guards' last-tap time makes every tap look more than a second after the
        // previous one, so consecutive taps in a test are not swallowed.
        setStatic(com.prisatro.basefoundation.utility.ButtonOnMultiClick.class, "lastClickTime", 0L);
        setStatic(com.velvelix.loadingdialog.utils.ButtonOnMultiClick.class, "lastClickTime", 0L);
        // performClick would run the listener even on a hidden or disabled view, so this assert
        // keeps tests to taps a user could make.
        assertTrue("not clickable: " + view, view.getVisibility() == View.VISIBLE && view.isClickable());
        view.performClick();
        idle();
    }

    /** Taps the row or cell at the position, counting header rows, as the list reports it. */
    protected static void clickItem(AbsListView list, int position) {
        Adapter adapter = list.getAdapter();
        // A null convertView builds a fresh row. performItemClick returns false when the list has
        // no item listener, which fails the assert.
        assertTrue("no item at " + position,
                list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position)));
        idle();
    }

    /** What SplashActivity does when the user agrees to the privacy policy. */
    protected static void agreePrivacy() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SPUtils.putValue(app, DishConstant.PrivatePolicy, "PrivatePolicy");
        // The init runs after the flag is stored, as the splash screen does after consent.
        app._initWithConfigApplication();
    }

    /** The device is at this place: GPS on, location allowed, a fix with its address. */
    protected static void locateAt(double latitude, double longitude, String address) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, address);
        // The geocoder's shadow answers any reverse lookup with this single address.
        shadowOf(LocationClient.hostGeocoder(app)).setFromLocation(Collections.singletonList(place));
    }

    /** The picture the camera takes next: a plain image of this size and colour. */
    protected static File cameraTakes(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PhotoFactory reads this path as the next picture; stopServer clears it.
        System.setProperty(PhotoFactory.IMAGE_PROPERTY, file.getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return file;
    }

    /**
     * Runs the camera screen that the screen opened, as Android does: the screen is paused under
     * it, the camera hands on its picture and finishes, and the screen is resumed.
     */
    protected static void runCamera(Activity screen) throws Exception {
        // Must run before the pause: it finds the camera intent that the screen queued.
        Intent camera = waitForStarted(screen, CameraActivity.class);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        // Only create() runs. The camera hands on its picture and finishes there, and the assert
        // proves it did.
        assertTrue(Robolectric.buildActivity(CameraActivity.class, camera).create().get().isFinishing());
        // The screen is resumed only after the camera finished, so onResume sees the picture.
        instrumentation.callActivityOnResume(screen);
        idle();
    }

    /** Opens the screen with the stand-in server down, once its list request has failed. */
    protected Activity openWhileServerIsDown(Class<? extends Activity> screen, Bundle extras) throws Exception {
        // Stopped before the screen is built, so its first request fails.
        server.stop();
        // Without the reset, an identical toast from earlier would satisfy waitForToast at once.
        ShadowToast.reset();
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtras(extras)).setup().get();
        waitForToast("您的网络状况不佳，请检查网络连接");
        return activity;
    }

    /** A car as the stand-in holds it now. */
    protected JSONObject vehicle(String id) {
        // No bound: an unknown id ends in the exception from reading past the array's end.
        for (int i = 0; ; i++) {
            if (server.data().getJSONArray("vehicles").getJSONObject(i).getString("id").equals(id)) {
                return server.data().getJSONArray("vehicles").getJSONObject(i);
            }
        }
    }

    /** A dealer as the stand-in's dealer list hands it to the app. */
    protected CJ_AgencyListModel dealer(String id) {
        for (int i = 0; i < server.data().getJSONArray("dealers").size(); i++) {
            if (server.data().getJSONArray("dealers").getJSONObject(i).getString("id").equals(id)) {
                // Converted the way the app parses the dealer list, so the model matches what the
                // screens receive.
                return server.data().getJSONArray("dealers").getJSONObject(i).toJavaObject(CJ_AgencyListModel.class);
            }
        }
        throw new IllegalArgumentException(id);
    }

    protected static void type(EditText editText, String text) {
        // setText notifies the field's TextWatchers, so filters react as they would to typing.
        editText.setText(text);
    }

    protected static void idle() {
        // Runs only work already posted to the main looper and never waits for background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, as the app's network answers arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 15 seconds of wall-clock time. If the condition already holds, this returns without
        // idling.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // The real sleep lets the app's network threads progress; idle() then delivers what
            // they posted.
            Thread.sleep(10);
            idle();
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next toast with the given text. */
    protected static void waitForToast(final String text) throws Exception {
        // Only the latest toast is checked. A matching toast shown earlier counts at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the intent off the queue; a second call returns the next one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the activity to start the screen, passing over what else it starts (permission requests). */
    protected static Intent waitForStarted(final Activity activity, final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Draining stops at the first match, so later intents stay queued. Passed-over ones
            // are consumed and lost.
            for (Intent started; found[0] == null && (started = nextStarted(activity)) != null; ) {
                // Implicit intents have no component and are passed over.
                if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The width of the picture an image view shows, or 0 for none. */
    protected static int shownWidth(ImageView view) {
        // Also 0 when the drawable is not a bitmap.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    /** All texts shown in the view tree, in drawing order. */
    protected static List<String> texts(View root) {
        // Depth-first in child order. A hidden view hides its whole subtree, and empty texts are
        // left out.
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog was ever created.
        return dialog == null ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    /** The shown view whose text is exactly the given one, in the view tree. */
    protected static View withText(View root, String text) {
        // Returns the first match depth-first, or null. contentEquals compares characters only, so
        // styled text still matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
