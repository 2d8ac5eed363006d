/*
 * Reads screen width and height in pixels from the context's display metrics, and converts pixels
 * to dp.
 */
package com.talsadex.videoeditor.ad;

import android.content.Context;

/**
 * Screen sizes for ad slots, from the display metrics.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Divides by density: 1080 px at density 3.0 gives 360 dp.
     */
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
