// Stand-in for ExoPlayerFilter's GlLookUpTableFilter: carries the lookup-table image's resource id; not drawn.
package com.daasuu.epf.filter;

import android.content.res.Resources;

public class GlLookUpTableFilter extends GlFilter {
    private final Resources resources;
    private final int lutId;

    public GlLookUpTableFilter(Resources resources, int fxID) {
        this.resources = resources;
        this.lutId = fxID;
    }
}
