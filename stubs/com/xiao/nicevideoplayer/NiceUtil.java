// Stand-in for NiceVideoPlayer's NiceUtil (com.xiao.nicevideoplayer), with the one member the app calls.
package com.xiao.nicevideoplayer;

import java.util.Locale;

public class NiceUtil {

    /** Milliseconds as mm:ss, e.g. 65000 → 01:05. */
    public static String formatTime(long milliseconds) {
        // Hours are not split off here, unlike NiceVideoPlayer: 3725000 gives 62:05.
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
