/*
 * Builds the filter picker list: one FilterModel per MagicFilterType in a fixed order, each with a
 * title and thumbnail looked up through MagicFilterFactory.
 */
package com.talsadex.videoeditor.entity

import com.talsadex.videoeditor.App
import com.marvhong.videoeffect.helper.MagicFilterFactory
import com.marvhong.videoeffect.helper.MagicFilterType
import java.util.ArrayList

class FilterModel(val title: String, val icon: Int, val filterType: MagicFilterType) {

    companion object {
        @JvmStatic
        fun loadFilter(): ArrayList<FilterModel> {

            // A new list is built on each call, so callers can change it without affecting others.
            val filters = arrayListOf<FilterModel>()
            // List order follows this array: 14 entries, NONE at index 0, CGACOLORSPACE at index
            // 13.
            val filterTypes = arrayOf(
                MagicFilterType.NONE, MagicFilterType.INVERT,
                MagicFilterType.SEPIA, MagicFilterType.BLACKANDWHITE, MagicFilterType.TEMPERATURE,
                MagicFilterType.OVERLAY, MagicFilterType.BARRELBLUR, MagicFilterType.POSTERIZE,
                MagicFilterType.CONTRAST, MagicFilterType.GAMMA, MagicFilterType.HUE,
                MagicFilterType.CROSSPROCESS, MagicFilterType.GRAYSCALE, MagicFilterType.CGACOLORSPACE
            )

            for (filterType in filterTypes) {
                // filterType2Name gives a string resource id, resolved here against the
                // application context.
                val title = App.getContext().getString(MagicFilterFactory.filterType2Name(filterType))
                val icon = MagicFilterFactory.filterType2Thumb(filterType)
                filters.add(FilterModel(title, icon, filterType))
            }

            return filters
        }

    }

}
