/*
 * Drives the home and settings screens under Robolectric by clicking views and following each
 * started intent into a newly built activity. The helpers work as a chain: click performs the
 * click and drains the main looper, title reads the top bar, and next takes the intent the click
 * recorded and builds the screen it names. The policy test runs a config server on port 18080 for
 * one load, then loads again with the server stopped, so both the server HTML and the bundled
 * asset page are covered. AdConfig.adDisable is a static flag shared across tests, so tearDown
 * resets it.
 */
package com.talsadex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.talsadex.videoeditor.activty.AboutActivity;
import com.talsadex.videoeditor.activty.FeedBackActivity;
import com.talsadex.videoeditor.activty.PrivacyActivity;
import com.talsadex.videoeditor.activty.SettingActivity;
import com.talsadex.videoeditor.ad.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String BUNDLED_POLICY = "file:///android_asset/privacy_policy.html";

    @After
    public void tearDown() {
        // The static flag outlives this test, so resetting it keeps the ad-disabled state from
        // leaking into later tests in the same JVM.
        AdConfig.adDisable = false;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs work that the click posted, such as a start or a toast, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Activity activity) {
        // Works for any screen whose layout has R.id.topbar, since it reads the top bar's own
        // title view.
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString();
    }

    /** The screen that `from` started last, checked to be `type` and started from that intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so calling next twice for one click
        // gets null and fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the same intent so it receives its extras, which is how one
        // PrivacyActivity shows either the policy or the user agreement.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeOpensSettingsAndEachSettingsRow() {
        AdConfig.adDisable = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("首页", title(home));
        click(home, R.id.topbar_right_btn);
        SettingActivity setting = next(home, SettingActivity.class);
        assertEquals("设置", title(setting));

        // Every row is clicked on the same settings activity; next consumes each started intent in
        // turn, so one row's intent is never read for another.
        click(setting, R.id.about);
        AboutActivity about = next(setting, AboutActivity.class);
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.tvKefu).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.tvDesc).getVisibility());

        click(setting, R.id.feedback);
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        click(feedback, R.id.submit);
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Submitting shows the thanks toast and finishes the feedback screen in the same click.
        assertTrue(feedback.isFinishing());

        click(setting, R.id.privacy);
        assertEquals("隐私政策", title(next(setting, PrivacyActivity.class)));

        click(setting, R.id.userrule);
        // The user agreement reuses PrivacyActivity, and only the title and the loaded asset URL
        // tell it apart from the policy.
        PrivacyActivity rule = next(setting, PrivacyActivity.class);
        assertEquals("用户协议", title(rule));
        assertEquals("file:///android_asset/user_agreement.html", shadowOf((WebView) rule.findViewById(R.id.webView)).getLastLoadedUrl());

        // On the settings screen the top bar's right button closes the screen.
        click(setting, R.id.topbar_right_btn);
        assertTrue(setting.isFinishing());
    }

    private static WebView showPolicy() throws InterruptedException {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.privacy);
        WebView webView = next(setting, PrivacyActivity.class).findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        // Polls up to 500 times at 20 ms, about 10 seconds, until the WebView has loaded either a
        // URL or data; the real sleep gives work on other threads time to post its result before
        // the looper is idled.
        for (int i = 0; i < 500 && web.getLastLoadedUrl() == null && web.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return webView;
    }

    @Test
    public void policyComesFromServerElseFromBundledPage() throws InterruptedException {
        // The finally block stops the server even if loading throws, and the second showPolicy
        // then runs with nothing listening on port 18080.
        ConfigServer server = ConfigServer.start(18080);
        WebView online;
        try {
            online = showPolicy();
        } finally {
            server.stop();
        }
        // The server's HTML arrives through loadDataWithBaseURL, so the check reads the loaded
        // data rather than a URL.
        assertTrue(shadowOf(online).getLastLoadDataWithBaseURL().data.contains("不上传您的文件"));

        WebView offline = showPolicy();
        assertEquals(BUNDLED_POLICY, shadowOf(offline).getLastLoadedUrl());
        // onPageFinished is invoked by hand here to reach the JavaScript call that writes the app
        // name into the bundled page.
        shadowOf(offline).getWebViewClient().onPageFinished(offline, BUNDLED_POLICY);
        assertEquals("textModify('视频编辑器')", shadowOf(offline).getLastEvaluatedJavascript());
    }
}
