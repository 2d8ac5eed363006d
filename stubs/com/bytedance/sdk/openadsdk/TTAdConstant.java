// Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served); it does not rebuild
// the ad service: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
