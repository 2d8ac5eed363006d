/*
 * Loads and shows ads through the ad SDK held by TTAdManagerHolder, using code ids from AdConfig.
 * One shared instance keeps a weak reference to the current activity, set by setActivity, and an
 * optional preloaded video. Full-screen ads report back only through EventBus: the event passed to
 * loadFullScreen is posted when a shown ad closes or when a load meant for showing fails. Callers
 * therefore wait for ADCloseEvent or ADDialogCloseEvent before going on. Banners go straight into
 * the given container.
 */
package com.talsadex.videoeditor.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads and shows the page ads: full-screen video, dialog ad and bottom banners.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    /**
     * Held weakly so the manager does not keep a finished activity alive; get() may then return
     * null.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * A video loaded ahead by loadFullVideoAd(false), shown by the next showVideoAdOnce.
     */
    private TTFullScreenVideoAd preloadedVideo;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return this;
    }

    /**
     * Shows a video ad; ADCloseEvent is posted when it closes or can't load.
     */
    public void showVideoAdOnce() {
        // A preloaded video is shown once and dropped; without one, a fresh video is loaded and
        // shown.
        if (preloadedVideo != null) {
            show(preloadedVideo, new ADCloseEvent());
            preloadedVideo = null;
        } else {
            loadFullVideoAd(true);
        }
    }

    /**
     * With show false, the loaded ad is kept as preloadedVideo, replacing any earlier one, and a
     * load error posts nothing.
     */
    public void loadFullVideoAd(boolean show) {
        loadFullScreen(AdConfig.getVideoCodeId(), show, new ADCloseEvent());
    }

    /**
     * Shows a dialog ad; ADDialogCloseEvent is posted when it closes or can't load.
     */
    public void loadDialogAdNew() {
        loadFullScreen(AdConfig.getDialogCodeId(), true, new ADDialogCloseEvent());
    }

    public void showBannerBottom(ViewGroup container) {
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(container.getContext());
        adNative.loadBannerExpressAd(new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()).build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "banner: " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container as it was; otherwise its old views are
                // replaced by the first ad.
                if (!ads.isEmpty()) {
                    container.removeAllViews();
                    container.addView(ads.get(0).getExpressAdView());
                }
            }
        });
    }

    private void loadFullScreen(String codeId, boolean show, Object closeEvent) {
        Activity current = activity.get();
        // Without an activity nothing loads and no close event is posted, so setActivity must be
        // called first.
        if (current == null) {
            return;
        }
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(current);
        adNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(codeId).build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "full screen: " + code + " " + message);
                // Posting on failure lets a waiting caller go on as if the ad had closed.
                if (show) {
                    EventBus.getDefault().post(closeEvent);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (show) {
                    show(ad, closeEvent);
                } else {
                    preloadedVideo = ad;
                }
            }
        });
    }

    private void show(TTFullScreenVideoAd ad, Object closeEvent) {
        ad.setFullScreenVideoAdInteractionListener(() -> EventBus.getDefault().post(closeEvent));
        // Shows on the activity that is current at this moment, which can differ from the one used
        // for loading.
        ad.showFullScreenVideoAd(activity.get());
    }
}
