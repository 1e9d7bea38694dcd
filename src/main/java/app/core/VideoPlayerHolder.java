package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.quanerix.cropvideotrim.R;
import com.google.android.exoplayer2.ui.PlayerView;

import n6.m_2;

import p4.k3_2;
import p4.v_2;
import p4.y1_2;

import p6.n_2;
import p6.w_2;

import q6.z0_2;

/**
 * After release, play and seekTo do nothing and isPlaying returns false until preparePlayer runs
 * again.
 */
public class VideoPlayerHolder {

    private v_2 player;
    private com.google.android.exoplayer2.ui.d_2 playerView;
    private final n_2.a_2 dataSourceFactory;
    private long position = 0;

    
    public VideoPlayerHolder(Context context) {
        dataSourceFactory = new w_2
                ( context,
                        z0_2.q0(context, context.getString(R.string.app_name)));
    }

    /**
     * Each call builds a new player and attaches it to videoSurfaceView.
     */
    public void preparePlayer(Context context, PlayerView videoSurfaceView, String videoUrl) {
        m_2 trackSelectorDef = new m_2(context);
        trackSelectorDef.e0(trackSelectorDef.D().t0());
        player = new v_2.b_2(context).l(trackSelectorDef).f();
        playerView = new com.google.android.exoplayer2.ui.d_2(context);
        playerView.setShowMultiWindowTimeBar(false);
        videoSurfaceView.setPlayer(player);

        y1_2 mediaSource = new y1_2.c_2().g(Uri.parse(Uri.encode(videoUrl))).a();
        player.A(mediaSource);
        player.z(position);
        player.f();
        player.D(false);
        player.g(1.0f);

        player.P(0);
        videoSurfaceView.setShowMultiWindowTimeBar(false);
    }

    public boolean isPlaying() {
        k3_2 player = this.player;
        if (player != null) {
            return player.n();
        }
        return false;
    }

    public void play() {
        if (player != null) {
            player.D(true);
        }
    }

    public void release() {
        if (player != null) {
            player.a();
            player = null;
        }
    }

    public void seekTo(long time) {
        // Logs every requested seek time, even when no player exists.
        Log.i("Timing0", time + "");
        if (player != null) {
            player.z(time);
        }
    }

    /**
     * Requires preparePlayer first. Unlike the other methods, it does not check for a null player.
     */
    public void setSpeed(float speed) {
        player.g(speed);
    }

}
