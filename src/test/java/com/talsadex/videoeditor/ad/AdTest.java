/*
 * Tests AdActivity's shared ad state in Robolectric. It checks which screen receives a video ad's
 * close callback, how AdActivity.lastShowDialog and AdDelay space page ads across screens, and how
 * AdConfig.adDisable skips ads altogether. setUp clears the EventBus default instance and resets
 * the static ad fields, so each test starts from the same values. It also grants the camera and
 * all-files access permissions so the camera button can proceed. open records every controller it
 * builds, and tearDown destroys all of them.
 */
package com.talsadex.videoeditor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talsadex.videoeditor.MainActivity;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.activty.CameraActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /**
     * Every screen a test opens is added here and destroyed after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Another ad screen open at the same time, counting the close callbacks it gets. */
    public static class OtherScreen extends AdActivity {
        /**
         * Counts adCloseCallBack calls. It stays 0 when a close event goes only to another screen.
         */
        int closed;

        @Override
        protected int getContentViewId() {
            // Any existing layout will do, since the screen only has to exist and listen.
            return R.layout.activity_start_ui;
        }

        @Override
        protected void init() {
        }

        @Override
        protected void adCloseCallBack() {
            closed++;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Screens left open by other test classes would otherwise still get the events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() builds a new bus with no
        // subscribers.
        bus.set(null, null);
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        AdActivity.AdDelay = 1000 * 60 * 2;
        AdActivity.lastShowDialog = 0;
        // Tests assert on these statics directly, so a value left over from an earlier test would
        // break them.
        AdActivity.curVideoClass = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Allows all-files access through app ops, alongside the camera grant, so permission
        // checks before the camera action pass.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.destroy();
    }

    private <T extends AdActivity> T open(Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void idle() {
        // Runs only the main looper tasks already due, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoCloseReachesOnlyTheScreenThatAsked() {
        // In holiday mode the camera click is expected to record MainActivity as curVideoClass and
        // hold back the camera screen until the looper runs.
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        OtherScreen other = open(OtherScreen.class);
        MainActivity home = open(MainActivity.class);
        idle();
        home.findViewById(R.id.camera).performClick();
        assertEquals(MainActivity.class.getName(), AdActivity.curVideoClass);
        assertNull(shadowOf(home).peekNextStartedActivity());
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        // OtherScreen is also an open AdActivity but got no close callback. curVideoClass is
        // cleared once the close has been delivered.
        assertEquals(0, other.closed);
        assertNull(AdActivity.curVideoClass);
    }

    @Test
    public void pageAdsWaitForAdDelayAcrossScreens() {
        open(MainActivity.class);
        // The first screen's page ads stamp lastShowDialog with a nonzero time.
        long first = AdActivity.lastShowDialog;
        assertNotEquals(0, first);
        open(MainActivity.class);
        // A second screen opened within AdDelay leaves the stamp unchanged, so it shows no page
        // ads.
        assertEquals(first, AdActivity.lastShowDialog);
        // As if AdDelay has passed since the first screen's ads.
        AdActivity.lastShowDialog = first - AdActivity.AdDelay;
        open(MainActivity.class);
        // Once the stamp is AdDelay old, the third screen shows ads again and moves the stamp to
        // now, which is at least first.
        assertTrue(AdActivity.lastShowDialog >= first);
    }

    @Test
    public void adDisableRunsActionAtOnceWithoutPageAds() {
        AdConfig.adDisable = true;
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        MainActivity home = open(MainActivity.class);
        // With ads disabled no page ads run, so lastShowDialog keeps the 0 set in setUp.
        assertEquals(0, AdActivity.lastShowDialog);
        home.findViewById(R.id.camera).performClick();
        // curVideoClass stays null, so the click does not go through a video ad. One idle is
        // enough to start CameraActivity.
        assertNull(AdActivity.curVideoClass);
        idle();
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // BeautifyActivity's removal of the banners after an ad must not fail when none was shown.
        home.getSupportFragmentManager().beginTransaction().remove(home.bannerFragment).remove(home.bannerFragment2).commitNow();
    }
}
