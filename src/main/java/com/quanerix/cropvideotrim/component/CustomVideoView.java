/*
 * Extends VideoView so its MediaPlayer can be read for the video's size and volume, and so each
 * start or pause call is reported to one optional PlayPauseListener. The player must be passed in
 * through setMediaPlayer, usually from an OnPreparedListener; until then size reads return 0 and
 * volume changes are skipped.
 */
package com.quanerix.cropvideotrim.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
	private MediaPlayer mediaPlayer;
	private PlayPauseListener playPauseListener;

	public CustomVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getVideoHeight() {
		return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
	}

	public int getVideoWidth() {
		return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public void pause() {
		super.pause();

		if (playPauseListener != null) {
			playPauseListener.onPause();
		}
	}

	public void setMediaPlayer(MediaPlayer player) {
		mediaPlayer = player;
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		playPauseListener = listener;
	}

	/**
	 * Applies one level to both the left and right channels; exceptions from the player are
	 * printed, not thrown.
	 */
	public void setVolume(float level) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(level, level);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start() {
		super.start();

		if (playPauseListener != null) {
			playPauseListener.onStart();
		}
	}

	public interface PlayPauseListener {
		void onStart();

		void onPause();
	}
}
