// Stand-in for the magicshow camera library: a plain stand-in that maps filters to the app's
// thumbnail and name resources.
package com.zero.magicshow.common.utils;

import com.talsadex.videoeditor.R;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypeHelper {

    public static int FilterType2Thumb(MagicFilterType type) {
        switch (type) {
            case WARM: return R.mipmap.camera_filter_warm;
            case COOL: return R.mipmap.camera_filter_cool;
            case SEPIA: return R.mipmap.camera_filter_sepia;
            case GRAY: return R.mipmap.camera_filter_gray;
            default: return R.mipmap.camera_filter_none;
        }
    }

    public static int FilterType2Name(MagicFilterType type) {
        switch (type) {
            case WARM: return R.string.camera_filter_warm;
            case COOL: return R.string.camera_filter_cool;
            case SEPIA: return R.string.camera_filter_sepia;
            case GRAY: return R.string.camera_filter_gray;
            default: return R.string.camera_filter_none;
        }
    }
}
