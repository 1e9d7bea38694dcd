// Stand-in for Mp4Composer's GlLookUpTableFilter: carries the lookup-table image's resource id; not drawn.
package com.daasuu.mp4compose.filter;

import android.content.res.Resources;

public class GlLookUpTableFilter extends GlFilter {
    private final Resources resources;
    private final int lutId;

    public GlLookUpTableFilter(Resources resources, int fxID) {
        this.resources = resources;
        this.lutId = fxID;
    }
}
