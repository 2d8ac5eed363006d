// Stand-in for the library com.marvhong.videoeffect: what the composer exports (source, filter,
// destination).
package com.marvhong.videoeffect;

import com.marvhong.videoeffect.filter.GlFilter;

public class ComproserParams {

    private final String srcPath;
    private final GlFilter filter;
    private String destPath;

    public ComproserParams(String srcPath, GlFilter filter) {
        this.srcPath = srcPath;
        this.filter = filter;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public GlFilter getFilter() {
        return filter;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}
