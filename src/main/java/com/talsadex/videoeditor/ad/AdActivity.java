/*
 * Base activity that gates video, dialog and banner ads behind static switches and a shared time
 * window, and hands the actual work to the AdManager singleton bound to this activity. Each
 * instance is registered on EventBus from onCreate until onDestroy, so a close event reaches every
 * live ad screen. The static curVideoClass records which class asked for the last video, so only
 * that class runs adCloseCallBack. Subclasses override adCloseCallBack to continue after a video;
 * it also runs at once when ads are disabled or the mode is not holiday.
 */
package com.talsadex.videoeditor.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talsadex.videoeditor.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * 1000 * 60 * 2 = 120000 ms, which is two minutes.
     */
    public static long AdDelay = 1000 * 60 * 2;
    public static long lastShowDialog;
    public static long lastWatchVideo;
    public static boolean onlyOneVideo = true;
    public static String curVideoClass;
    protected boolean isShowDialog = false;
    /**
     * The page banners' holders; never added while no banner shows, so removing them is a no-op.
     */
    protected Fragment bannerFragment = new Fragment(), bannerFragment2 = new Fragment();

    /**
     * A video is requested only in VACATION_HOLIDAY mode; every other path calls adCloseCallBack
     * at once, so callers always get their continuation.
     */
    public void showVideoAd() {
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        curVideoClass = this.getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        } else {
            adCloseCallBack();
        }
    }

    /**
     * Skipped in working mode. isShowDialog records that a dialog ad was requested, until the
     * dialog close event clears it.
     */
    private void loadDialogAd() {
        if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    private void showBannerAd(ViewGroup viewGroup) {
        AdManager.getInstance().setActivity(this).showBannerBottom(viewGroup);
    }


    protected void showSecondPageAd_TwoBanner(ViewGroup viewGroup1, ViewGroup viewGroup2) {
        if (AdConfig.adDisable) {
            return;
        }
        // Because lastShowDialog is static, the window spans all screens. For example, if the last
        // ad set ran at t=0, a call at 90000 ms does nothing, while a call at 120000 ms shows the
        // ads and resets the clock. Banners are gated by the same window.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(viewGroup1);
            showBannerAd(viewGroup2);
        }
    }

    protected void showSecondPage_OneBanner(ViewGroup banner) {
        if (AdConfig.adDisable) {
            return;
        }
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(banner);
        }
    }

    protected void adCloseCallBack() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Class names are compared, not instances, so the callback runs in every live instance of
        // the requesting class.
        if (this.getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }
}
