package com.talsadex.videoeditor.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.Locale;

public class MediaUtils {

    /**
     * Has the media scanner index the file so it shows in the gallery.
     */
    public static void refreshSystemMedia(Context context, String path) {
        // Returns at once and the scan runs in the background. A null MIME type lets the scanner
        // go by the file extension.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Milliseconds as mm:ss, e.g. 1000 gives 00:01.
     */
    public static String updateTime2(long ms) {
        long seconds = ms / 1000;
        // Minutes are not capped at 59: 3661000 ms gives "61:01". Leftover milliseconds are
        // dropped.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
