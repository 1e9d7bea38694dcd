/*
 * Binds FolderActivity's adContainerView from a root view and clears it on unbind; a second unbind
 * throws because the target is nulled first.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.quanerix.cropvideotrim.R;

public class FolderActivity_ViewBinding implements Unbinder {
  private FolderActivity target;

  public FolderActivity_ViewBinding(FolderActivity target, View source) {
    this.target = target;

    // Throws if the source has no RelativeLayout with this id, so it needs the inflated layout.
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
  }
}
