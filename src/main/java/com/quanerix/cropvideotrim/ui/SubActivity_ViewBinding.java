/*
 * Finds SubActivity's toolbar and ad container by id in a source view and stores them in the
 * activity's fields. unbind clears those fields, and it works only once: a second call throws
 * IllegalStateException.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanerix.cropvideotrim.R;

public class SubActivity_ViewBinding implements Unbinder {
  private SubActivity target;

  public SubActivity_ViewBinding(SubActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so any repeated unbind hits the null check above.
    this.target = null;

    target.toolbar = null;
    target.adContainerView = null;
  }
}
