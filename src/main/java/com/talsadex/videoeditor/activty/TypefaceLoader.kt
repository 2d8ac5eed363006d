/*
 * Builds the typeface list for mTypefaceAdapter, with Typeface.DEFAULT first and then one typeface
 * per file in the assets folder "typeface".
 */
package com.talsadex.videoeditor.activty

import android.graphics.Typeface
import java.util.ArrayList

internal class TypefaceLoader(private val activity: BeautifyActivity) : Function0<Unit> {
    override fun invoke() {
        val data: MutableList<Typeface?> = ArrayList()
        data.add(Typeface.DEFAULT)
        val files: Array<String>? = activity.assets.list("typeface")
        // A null listing leaves only the default entry.
        if (files != null) {
            for (file in files) {
                data.add(Typeface.createFromAsset(activity.assets, "typeface/$file"))
            }
        }
        // The list goes to the adapter through runOnUiThread, so invoke can run on a background
        // thread.
        activity.runOnUiThread { activity.mTypefaceAdapter.setNewInstance(data) }
    }
}
