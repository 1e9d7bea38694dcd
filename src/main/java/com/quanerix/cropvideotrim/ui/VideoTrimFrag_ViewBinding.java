/*
 * Finds VideoTrimFrag's trimmer view and progress bar by id in the inflated layout and stores them
 * in the fragment's fields. unbind clears them once; a second call throws IllegalStateException.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanerix.cropvideotrim.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class VideoTrimFrag_ViewBinding implements Unbinder {
  private VideoTrimFrag target;

  public VideoTrimFrag_ViewBinding(VideoTrimFrag target, View source) {
    this.target = target;

    target.mVideoTrimmer = Utils.findRequiredViewAsType(source, R.id.videoTrimView, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    // The progress bar is bound as a plain View, so no type is checked. Any view with this id
    // fits.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    VideoTrimFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoTrimmer = null;
    target.progressBar = null;
  }
}
