package com.talsadex.videoeditor.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VideoUtils {

    /**
     * Takes one frame for each whole second of the video (at 0 s, 1 s, ...) off the main thread and
     * hands them to the callback in order, scaled down to 100 px wide for the frame strip.
     */
    public static void getCoverData(String path, Function1<? super Bitmap, Unit> callback) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // Duration in ms. Missing metadata throws, the exception is caught, and no frames
                // are delivered.
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // At least one frame, even under a second. For example, 3500 ms gives frames at 0,
                // 1 and 2 s.
                for (long second = 0; second < Math.max(1, duration / 1000); second++) {
                    // getFrameAtTime takes microseconds, and CLOSEST_SYNC returns the nearest sync
                    // frame, not the exact time.
                    Bitmap frame = retriever.getFrameAtTime(second * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        // Keeps the aspect ratio, e.g. 1920x1080 becomes 100x56, and the height is
                        // at least 1. The callback runs on this worker thread.
                        callback.invoke(Bitmap.createScaledBitmap(frame, 100, Math.max(1, 100 * frame.getHeight() / frame.getWidth()), true));
                    }
                }
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
