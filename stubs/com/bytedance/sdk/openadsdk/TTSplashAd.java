// Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served); it does not rebuild
// the ad service: only the members this app calls.
// The splash is a solid panel with the word 广告 that reports onAdShow and, three seconds later,
// onAdTimeOver.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {

    private static final long SHOW_TIME = 3000;
    private final TextView mView;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        mView = new TextView(context);
        mView.setText("广告");
        mView.setTextSize(40);
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        mView.setGravity(Gravity.CENTER);
    }

    public View getSplashView() {
        return mView;
    }

    /**
     * The panel opens nothing when clicked, so it is neither a download nor a page ad.
     */
    public int getInteractionType() {
        return 0;
    }

    /**
     * Runs once the panel is on screen (the view's queue waits for it to be attached).
     */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        mView.post(() -> {
            listener.onAdShow(mView, getInteractionType());
            mView.postDelayed(listener::onAdTimeOver, SHOW_TIME);
        });
    }

    /**
     * The placeholder offers no download, so the listener is never called.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
