/*
 * Checks the privacy dialog that the launcher screen shows on first start, using the launch, click
 * and started-intent helpers of AppTestSupport. Agreement is read back through the "PrivatePolicy"
 * value in SPUtils. The wait before the login screen opens is measured by advancing the main
 * looper by hand. Robolectric gives each test a new application with empty preferences, so every
 * test starts with no agreement stored. Only the first test launches a second time with the
 * agreement already stored.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.Intent;

import com.belvotra.riskmanager.pages.view.CJ_BaseWebActivity;
import com.prisatro.basefoundation.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashPrivacyTest extends AppTestSupport {

    @Test
    public void agreeingStoresConsentAndLoginFollowsTheCountdown() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(dialogTexts().contains("隐私政策和服务协议"));

        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"));
        // Agreeing stores the key's own name as its value; the "" default is what an absent value
        // reads as, which the refusal test checks for.
        assertEquals("PrivatePolicy", SPUtils.getValue(splash, "PrivatePolicy", ""));
        // The application's location service exists only once the user has agreed; the refusal
        // test expects it to stay null.
        assertNotNull(((BaseApplication) splash.getApplication()).locationService);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Two seconds of looper time start nothing and one more second starts login, so the
        // countdown ends after more than 2 and at most 3 seconds.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted(splash));
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CJ_LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // a later launch skips the dialog and counts down at once
        ShadowDialog.reset();
        Activity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(again.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(CJ_LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void disagreeingStoresNothingAndCloses() throws Exception {
        Activity splash = launch();
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意"));
        assertTrue(splash.isFinishing());
        assertEquals("", SPUtils.getValue(splash, "PrivatePolicy", ""));
        // Five seconds is well past the three-second countdown, so nothing started here means
        // refusing stops the countdown as well as finishing the screen.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(splash));
        assertNull(((BaseApplication) RuntimeEnvironment.getApplication()).locationService);
    }

    @Test
    public void policyLinkOpensTheWebPageWithItsTitleAndUrl() throws Exception {
        Activity splash = launch();
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "《隐私政策》"));
        Intent web = nextStarted(splash);
        assertEquals(CJ_BaseWebActivity.class.getName(), web.getComponent().getClassName());

        // The web screen is built from the started intent itself, so the title and URL it shows
        // are the ones the dialog's link put into that intent.
        Activity page = Robolectric.buildActivity(CJ_BaseWebActivity.class, web).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("隐私政策"));
        assertEquals("http://docs.example:8080/app/privacy-policy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_base)).getLastLoadedUrl());
    }
}
