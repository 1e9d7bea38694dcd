/*
 * Finds three views under the given root and assigns them to the fragment's fields, then sets
 * those fields back to null on unbind.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanerix.cropvideotrim.R;

/**
 * Binds WebviewFrag's web view, spinner and no-internet message; a missing id throws.
 */
public class WebviewFrag_ViewBinding implements Unbinder {
  private WebviewFrag target;

  public WebviewFrag_ViewBinding(WebviewFrag target, View source) {
    this.target = target;

    // The quoted field description goes into the error message when a view is absent or has the
    // wrong type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvNoInternet = Utils.findRequiredViewAsType(source, R.id.tvNoInternet, "field 'tvNoInternet'", TextView.class);
  }

  @Override
  public void unbind() {
    WebviewFrag target = this.target;
    // Unbinding works only once. Clearing target first means a second call throws, and the binding
    // no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.tvNoInternet = null;
  }
}
