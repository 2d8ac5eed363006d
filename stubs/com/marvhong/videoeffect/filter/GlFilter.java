// Stand-in for the library com.marvhong.videoeffect: a plain stand-in that doesn't rebuild the
// GL renderer; the filter only keeps its type for the export.
package com.marvhong.videoeffect.filter;

import com.marvhong.videoeffect.helper.MagicFilterType;

public class GlFilter {

    private final MagicFilterType type;

    public GlFilter(MagicFilterType type) {
        this.type = type;
    }

    public MagicFilterType getType() {
        return type;
    }
}
