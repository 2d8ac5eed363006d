/*
 * Posts each delivered bitmap to the ll_beautify_frame view's queue, so addFrame runs on the UI
 * thread.
 */
package com.talsadex.videoeditor.activty

import android.graphics.Bitmap
import android.widget.LinearLayout
import com.talsadex.videoeditor.R

internal class FrameProgressCallback(
    private val activity: BeautifyActivity
) : Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        activity.findViewById<LinearLayout>(R.id.ll_beautify_frame).post { activity.addFrame(bitmap) }
    }
}
