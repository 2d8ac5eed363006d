// Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served); it does not rebuild
// the ad service: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {

    private static boolean sInitSuccess;
    private static final TTAdManager sAdManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    /**
     * Starts the SDK for an app id and answers on the main thread; an empty app id fails.
     */
    public static void init(Context context, String appId, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.fail(4000, "app id is empty");
            } else {
                sInitSuccess = true;
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
