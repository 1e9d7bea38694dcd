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
import ui.click.ViewBindingUtils;

public class CropVideoFrag_ViewBinding implements Unbinder {
  private CropVideoFrag target;

  private View viewIvPlayPause;

  private View viewParent;

  public CropVideoFrag_ViewBinding(final CropVideoFrag target, View source) {
    this.target = target;

    View view;
    target.flMain = ViewBindingUtils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.videoView = ViewBindingUtils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CustomVideoView.class);
    view = ViewBindingUtils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = ViewBindingUtils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    viewIvPlayPause = view;
    // Clicks reach target.onClick through onDebouncedClick, not through a plain OnClickListener.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = ViewBindingUtils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.cont = ViewBindingUtils.findRequiredViewAsType(source, R.id.cont, "field 'cont'", RelativeLayout.class);
    target.mCropView = ViewBindingUtils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
    target.rvRatio = ViewBindingUtils.findRequiredViewAsType(source, R.id.rvRatio, "field 'rvRatio'", RecyclerView.class);
    target.progressUpdate = ViewBindingUtils.findRequiredViewAsType(source, R.id.progressUpdate, "field 'progressUpdate'", TextView.class);
    // R.id.parent is looked up only for its click handler. No target field holds it, and onClick
    // treats it the same as ivPlayPause.
    view = ViewBindingUtils.findRequiredView(source, R.id.parent, "method 'onClick'");
    viewParent = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
  }
}
