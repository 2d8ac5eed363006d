package com.talsadex.videoeditor.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talsadex.videoeditor.App;

public class TTAdManagerHolder {

    /**
     * Returns the SDK's ad manager; init below starts the SDK with the application context.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Starts the ad SDK with the app id from the ad config.
     */
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), AdConfig.getAdAppId(), callback);
    }
}
