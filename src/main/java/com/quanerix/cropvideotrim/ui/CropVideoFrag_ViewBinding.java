/*
 * Binds the crop fragment's views by id from the inflated layout into its fields and routes taps
 * on the play button and the parent view through DebouncedClickListener to the fragment's onClick.
 * unbind reverses this: it clears the target first, nulls every bound field and removes both click
 * listeners, so a second call throws IllegalStateException.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.component.CustomVideoView;
import com.isseiaoki.simplecropview.CropImageView;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class CropVideoFrag_ViewBinding implements Unbinder {
  private CropVideoFrag target;

  /**
   * Views with click listeners are kept so unbind can detach them.
   */
  private View viewIvPlayPause;

  private View viewParent;

  public CropVideoFrag_ViewBinding(final CropVideoFrag target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the layout lacks that id or the
    // view has another type.
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CustomVideoView.class);
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    viewIvPlayPause = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.cont = Utils.findRequiredViewAsType(source, R.id.cont, "field 'cont'", RelativeLayout.class);
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
    target.rvRatio = Utils.findRequiredViewAsType(source, R.id.rvRatio, "field 'rvRatio'", RecyclerView.class);
    target.progressUpdate = Utils.findRequiredViewAsType(source, R.id.progressUpdate, "field 'progressUpdate'", TextView.class);
    // The parent view has no field; it is found only to receive clicks.
    view = Utils.findRequiredView(source, R.id.parent, "method 'onClick'");
    viewParent = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CropVideoFrag target = this.target;
    // Clearing target before the fields makes a repeated unbind fail instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMain = null;
    target.videoView = null;
    target.ivPlayPause = null;
    target.progressBar = null;
    target.cont = null;
    target.mCropView = null;
    target.rvRatio = null;
    target.progressUpdate = null;

    viewIvPlayPause.setOnClickListener(null);
    viewIvPlayPause = null;
    viewParent.setOnClickListener(null);
    viewParent = null;
  }
}
