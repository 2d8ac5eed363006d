/*
 * Tests the launch flow in Robolectric: first StartActivity's consent dialog, then
 * LauncherActivity fetching ad settings from a local config server on port 18080 and opening
 * MainActivity. setUp resets the static AdConfig and AdActivity values each test checks, because
 * static fields keep their values between tests. tearDown stops any server a test started. await
 * drives the main looper and also sleeps in real time, so replies handled on other threads can
 * arrive. Each config test asserts the static values the launcher derived from the server's reply.
 */
package com.talsadex.videoeditor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talsadex.videoeditor.MainActivity;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.ad.AdActivity;
import com.talsadex.videoeditor.ad.AdConfig;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static final String PACKAGE = "com.talsadex.videoeditor";
    private ConfigServer server;

    @Before
    public void setUp() {
        // Blank ids, ads on and working mode give every test a known start. The config tests then
        // check what the launcher wrote over these.
        AdConfig.setAdAppId("");
        AdConfig.setSplashCodeId("");
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        // 120 000 ms. The tests below expect this value to survive when the server sends no usable
        // delay.
        AdActivity.AdDelay = 1000 * 60 * 2;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, letting server calls finish. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each advancing looper time 50 ms and sleeping 10 ms. That is about 15
        // s of looper time and at least 3 s of wall time before the "timed out" assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the launcher and waits until it opens home; returns the launcher. */
    private static Activity launchToHome() throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        return launcher;
    }

    @Test
    public void consentIsAskedUntilAgreed() {
        // On first launch the consent dialog shows. Disagreeing finishes the screen and starts
        // nothing.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacy_disagree).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        // Agreeing closes the dialog and starts LauncherActivity.
        dialog.findViewById(R.id.privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Once consent is given, a new StartActivity shows no new dialog, since the latest dialog
        // is still the earlier one. It goes straight on to LauncherActivity.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchFetchesConfigShowsSplashThenHome() throws InterruptedException {
        // No putConfig here, so the server's default reply is expected to yield the ids, holiday
        // mode and two-minute delay asserted below.
        server = ConfigServer.start(18080);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FrameLayout container = launcher.findViewById(R.id.splash_container);
        // The container gets a child only once the config has arrived and the splash has been
        // built.
        await(() -> container.getChildCount() > 0);
        assertEquals("887100001", AdConfig.getSplashCodeId());
        assertEquals("945100001", AdConfig.getVideoCodeId());
        assertFalse(AdConfig.adDisable);
        assertEquals(AdConfig.VACATION_HOLIDAY, AdConfig.vacation);
        assertEquals(2 * 60 * 1000, AdActivity.AdDelay);
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());

        // Home must not have started after 2900 ms of looper time, but must have started by 3100
        // ms. This pins the hand-off to about 3 s after the splash filled the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeAdFollowsChannelAndMeizuOverridesStatus() throws InterruptedException {
        server = ConfigServer.start(18080);
        // closeAd is -1 here, yet the '1' entry after status is expected to turn ads off even
        // though status is '0'. vacation 2 maps to VACATION_OFF_WORK, and the last entry '5' is
        // read as minutes: 5 * 60 * 1000 = 300 000 ms.
        server.putConfig(PACKAGE, "{code:200,closeAd:-1,vacation:2,obj:{appName:'5',huawei:'1.1',status:'0',meizu:'1',baidu:'5'}}");
        launchToHome();
        assertTrue(AdConfig.adDisable);
        assertEquals(AdConfig.VACATION_OFF_WORK, AdConfig.vacation);
        assertEquals(5 * 60 * 1000, AdActivity.AdDelay);
    }

    @Test
    public void closeAdOnHuaweiStatusZeroAndNonNumberDelayKept() throws InterruptedException {
        server = ConfigServer.start(18080);
        // closeAd 1 with status '0' is expected to turn ads off. The same vacation 2 is not
        // applied, so vacation stays at its setUp value. The non-numeric 'soon' in the last entry
        // leaves AdDelay at 120 000 ms.
        server.putConfig(PACKAGE, "{code:200,closeAd:1,vacation:2,obj:{appName:'5',huawei:'887',status:'0',baidu:'soon'}}");
        launchToHome();
        assertTrue(AdConfig.adDisable);
        assertEquals(AdConfig.VACATION_WORKING, AdConfig.vacation);
        assertEquals(2 * 60 * 1000, AdActivity.AdDelay);
    }

    @Test
    public void serverDownAsksThreeTimesThenHomeWithoutAds() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        down.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        try {
            launchToHome();
        } finally {
            // Stopped in finally so the port is freed even when launchToHome fails, and later
            // tests can bind 18080 again.
            down.stop(0);
        }
        // Three requests means the launcher asked twice more after the first 503. It then opened
        // home with ads disabled.
        assertEquals(3, asked.get());
        assertTrue(AdConfig.adDisable);
    }
}
