// Stand-in for ExoPlayerFilter's EPlayerView: a plain SurfaceView that shows the ExoPlayer's video and holds the
// chosen filter (the real view is a GL renderer that draws the filter; here the filter is carried, not drawn).
package com.daasuu.epf;

import android.content.Context;
import android.view.SurfaceView;

import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class EPlayerView extends SurfaceView {
    private SimpleExoPlayer player;
    private GlFilter glFilter;

    public EPlayerView(Context context) {
        super(context);
    }

    public EPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        this.player = player;
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    public void onResume() {
        if (player != null) {
            player.setVideoSurfaceView(this);
        }
    }

    public void onPause() {
        if (player != null) {
            player.clearVideoSurfaceView(this);
        }
    }
}
