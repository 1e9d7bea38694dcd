/*
 * Stand-in for KProgressHUD (not served): a plain dialog with a label, a progress bar and a details line.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    /**
     * Only PIE_DETERMINATE exists in this stub, unlike KProgressHUD, which also has spinner,
     * annular and bar styles.
     */
    public enum Style {PIE_DETERMINATE}

    private final Dialog dialog;
    private final TextView label;
    private final TextView detailsLabel;
    private final ProgressBar progressBar;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        label = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        detailsLabel = new TextView(context);
        layout.addView(label);
        layout.addView(progressBar, new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(detailsLabel);
        dialog.setContentView(layout);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style argument is ignored in this stub: any style gives a determinate horizontal bar,
     * unlike KProgressHUD, which draws a pie for PIE_DETERMINATE.
     */
    public KProgressHUD setStyle(Style style) {
        progressBar.setIndeterminate(false);
        return this;
    }

    public KProgressHUD setMaxProgress(int max) {
        progressBar.setMax(max);
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD setDetailsLabel(String text) {
        detailsLabel.setText(text);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Kept for the caller; the plain bar has no animation to speed up. */
    public KProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    public KProgressHUD setDimAmount(float amount) {
        dialog.getWindow().setDimAmount(amount);
        return this;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
