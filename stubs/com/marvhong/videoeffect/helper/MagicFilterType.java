// Stand-in for the library com.marvhong.videoeffect: the filter types the app lists.
package com.marvhong.videoeffect.helper;

public enum MagicFilterType {
    NONE, INVERT, SEPIA, BLACKANDWHITE, TEMPERATURE, OVERLAY, BARRELBLUR, POSTERIZE,
    CONTRAST, GAMMA, HUE, CROSSPROCESS, GRAYSCALE, CGACOLORSPACE
}
