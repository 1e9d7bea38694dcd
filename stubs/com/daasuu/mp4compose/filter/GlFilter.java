// Stand-in for Mp4Composer's GlFilter: the identity filter. A renderer, so here it is only carried, not drawn.
package com.daasuu.mp4compose.filter;

public class GlFilter {
    public GlFilter() {
    }
}
