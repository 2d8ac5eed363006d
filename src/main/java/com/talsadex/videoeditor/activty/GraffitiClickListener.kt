/*
 * Opens the graffiti panel. applySticker runs first, and only inside its callback is cl_graffiti
 * shown through showView and the GraffitiView made visible.
 */
package com.talsadex.videoeditor.activty

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsadex.videoeditor.R
import com.marvhong.videoeffect.view.GraffitiView

internal class GraffitiClickListener(private val activity: BeautifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.applySticker {
            activity.findViewById<ConstraintLayout>(R.id.cl_graffiti).apply {
                activity.showView(this)
            }
            activity.findViewById<GraffitiView>(R.id.graffiti_view).visibility = View.VISIBLE
        }
    }
}
