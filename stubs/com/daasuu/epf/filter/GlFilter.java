// Stand-in for ExoPlayerFilter's GlFilter: the identity filter. A renderer, so here it is only carried, not drawn.
package com.daasuu.epf.filter;

public class GlFilter {
    public GlFilter() {
    }
}
