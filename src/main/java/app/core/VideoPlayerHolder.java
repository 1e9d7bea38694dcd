/*
 * Wraps one ExoPlayer instance for previewing a video in a PlayerView. preparePlayer builds a new
 * player on each call and attaches it to the given view. play, seekTo and isPlaying do nothing or
 * return false while there is no player. release drops the player, so preparePlayer must run again
 * before playback.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.quanerix.cropvideotrim.R;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayerHolder {

    private SimpleExoPlayer player;
    private com.google.android.exoplayer2.ui.PlayerControlView playerView;
    private final DataSource.Factory dataSourceFactory;
    private long position = 0;

    
    public VideoPlayerHolder(Context context) {
        dataSourceFactory = new DefaultDataSourceFactory
                ( context,
                        Util.getUserAgent(context, context.getString(R.string.app_name)));
    }

    /**
     * Limits track selection to SD video size, then prepares the player paused at the stored
     * position, which starts at 0, with full volume and no repeat.
     */
    public void preparePlayer(Context context, PlayerView videoSurfaceView, String videoUrl) {
        DefaultTrackSelector trackSelectorDef = new DefaultTrackSelector(context);
        trackSelectorDef.setParameters(trackSelectorDef.buildUponParameters().setMaxVideoSizeSd());
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelectorDef).build();
        playerView = new com.google.android.exoplayer2.ui.PlayerControlView(context);
        playerView.setShowMultiWindowTimeBar(false);
        videoSurfaceView.setPlayer(player);

        // Uri.encode escapes every character outside letters, digits and a few marks, including
        // '/' and ':', before the text is parsed.
        MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(Uri.encode(videoUrl))).build();
        player.setMediaItem(mediaItem);
        player.seekTo(position);
        player.prepare();
        player.setPlayWhenReady(false);
        player.setVolume(1.0f);

        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        videoSurfaceView.setShowMultiWindowTimeBar(false);
    }

    public boolean isPlaying() {
        Player player = this.player;
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The seek request is logged under the "Timing0" tag even when no player exists.
     */
    public void seekTo(long time) {
        Log.i("Timing0", time + "");
        if (player != null) {
            player.seekTo(time);
        }
    }

    /**
     * Unlike the other controls, this method has no null check. Calling it before preparePlayer or
     * after release throws NullPointerException.
     */
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

}
