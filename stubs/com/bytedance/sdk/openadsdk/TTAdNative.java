// Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served); it does not rebuild
// the ad service: only the members this app calls.
// Splash loads give a placeholder; video and banner loads answer "no fill" (onError).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

public class TTAdNative {

    private static final int NO_FILL = 20001;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * The timeout is ignored and onTimeout is never called; Pangle calls it when loading outlasts
     * the timeout.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(40004, "code id is empty");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(mContext));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        mHandler.post(() -> listener.onError(NO_FILL, "no fill"));
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        mHandler.post(() -> listener.onError(NO_FILL, "no fill"));
    }
}
