// Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served); it does not rebuild
// the ad service: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
