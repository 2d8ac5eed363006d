// Stand-in for the library com.marvhong.videoeffect: a plain stand-in that doesn't rebuild the
// GL renderer; it maps a filter type to its filter object, name, placeholder thumbnail and the
// nearest filter of Debian's ffmpeg, which the composer's export runs.
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.filter.GlFilter;
import com.talsadex.videoeditor.R;

public class MagicFilterFactory {

    // The arrays follow the MagicFilterType order.
    private static final int[] NAMES = {
            R.string.filter_none, R.string.filter_invert, R.string.filter_sepia,
            R.string.filter_blackandwhite, R.string.filter_temperature, R.string.filter_overlay,
            R.string.filter_barrelblur, R.string.filter_posterize, R.string.filter_contrast,
            R.string.filter_gamma, R.string.filter_hue, R.string.filter_crossprocess,
            R.string.filter_grayscale, R.string.filter_cgacolorspace
    };

    private static final int[] THUMBS = {
            R.mipmap.filter_thumb_none, R.mipmap.filter_thumb_invert, R.mipmap.filter_thumb_sepia,
            R.mipmap.filter_thumb_blackandwhite, R.mipmap.filter_thumb_temperature,
            R.mipmap.filter_thumb_overlay, R.mipmap.filter_thumb_barrelblur,
            R.mipmap.filter_thumb_posterize, R.mipmap.filter_thumb_contrast,
            R.mipmap.filter_thumb_gamma, R.mipmap.filter_thumb_hue,
            R.mipmap.filter_thumb_crossprocess, R.mipmap.filter_thumb_grayscale,
            R.mipmap.filter_thumb_cgacolorspace
    };

    private static final String LEVELS = "floor(val/64)*64";
    private static final String HALVES = "if(gt(val\\,127)\\,255\\,0)";
    private static final String[] FFMPEG = {
            "null", "negate", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131",
            "hue=s=0", "colortemperature=temperature=3000", "split[a][b];[a][b]blend=all_mode=overlay",
            "lenscorrection=k1=0.2:k2=0.05,boxblur=2",
            "lutrgb=r=" + LEVELS + ":g=" + LEVELS + ":b=" + LEVELS, "eq=contrast=1.5",
            "eq=gamma=1.5", "hue=h=90", "curves=preset=cross_process",
            "colorchannelmixer=.3:.59:.11:0:.3:.59:.11:0:.3:.59:.11",
            "lutrgb=r=" + HALVES + ":g=" + HALVES + ":b=" + HALVES
    };

    public static GlFilter getFilter(MagicFilterType type) {
        return new GlFilter(type);
    }

    public static int filterType2Name(MagicFilterType type) {
        return NAMES[type.ordinal()];
    }

    public static int filterType2Thumb(MagicFilterType type) {
        return THUMBS[type.ordinal()];
    }

    /** The video filter (ffmpeg's -vf) nearest to this type. */
    public static String filterType2Ffmpeg(MagicFilterType type) {
        return FFMPEG[type.ordinal()];
    }
}
