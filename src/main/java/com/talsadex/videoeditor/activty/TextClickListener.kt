/*
 * Opens the text panel. applyGraffiti runs first, and cl_text is shown through showView only
 * inside its callback.
 */
package com.talsadex.videoeditor.activty

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsadex.videoeditor.R

internal class TextClickListener(private val activity: BeautifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.applyGraffiti {
            activity.findViewById<ConstraintLayout>(R.id.cl_text).apply {
                activity.showView(this)
            }
        }
    }
}
