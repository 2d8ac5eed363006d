package com.talsadex.videoeditor.util;

import android.graphics.Bitmap;

/**
 * A static field outlives the screens, so the bitmap stays held until set back to null.
 */
public class Utils {

    /**
     * The photo handed from the camera to the save screen; null when there is none.
     */
    public static Bitmap saveBitmap;
}
