/*
 * Opens the sticker panel. applyGraffiti runs first, and cl_sticker is shown through showView only
 * inside its callback.
 */
package com.talsadex.videoeditor.activty

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsadex.videoeditor.R

internal class StickerClickListener(private val activity: BeautifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.applyGraffiti {
            activity.findViewById<ConstraintLayout>(R.id.cl_sticker).apply {
                activity.showView(this)
            }
        }
    }
}
