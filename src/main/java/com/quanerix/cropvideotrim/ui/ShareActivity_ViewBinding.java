/*
 * Looks up ShareActivity's views by id in a source view and stores them in the activity's fields.
 * It also sets debounced click listeners on four views, and each one calls the activity's onClick.
 * A missing view, or one of the wrong type, makes the constructor fail, and the quoted field
 * description names what was wanted. The constructor must run before unbind, because unbind uses
 * the stored views. unbind clears the fields and listeners once; a second call throws
 * IllegalStateException.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanerix.cropvideotrim.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled. unbind sets it to null, and later calls use that
   * null to tell that the binding is already cleared.
   */
  private ShareActivity target;

  /**
   * Views that got a click listener are kept only so unbind can remove that listener again. Of
   * these, only the rate view is also stored in an activity field.
   */
  private View viewBad;

  private View viewExcellent;

  private View viewGood;

  private View viewRateClick;

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    target.moreAppsLayout = Utils.findRequiredViewAsType(source, R.id.moreAppsLayout, "field 'moreAppsLayout'", LinearLayout.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
    target.mainBottomLayout = Utils.findRequiredViewAsType(source, R.id.mainBottomLayout, "field 'mainBottomLayout'", RelativeLayout.class);
    target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
    target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
    target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
    target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
    target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
    target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
    target.information0 = Utils.findRequiredViewAsType(source, R.id.information0, "field 'information0'", TextView.class);
    target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
    target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
    target.rateImage = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
    // The rate view is found once as a plain View and then cast. The same object therefore serves
    // as both the rateclick field and the click target. The description string names both uses for
    // the error message.
    view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
    target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
    viewRateClick = view;
    // Butterknife's debouncing listener ignores quick repeat taps, so a double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", ImageButton.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.audioView, "field 'audioView'", LinearLayout.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", TextView.class);
    target.ivPlayPauseAudio = Utils.findRequiredViewAsType(source, R.id.ivPlayPauseAudio, "field 'ivPlayPauseAudio'", ImageView.class);
    target.txtSongTime = Utils.findRequiredViewAsType(source, R.id.txtSongTime, "field 'txtSongTime'", TextView.class);
    target.sBarAudioPlay = Utils.findRequiredViewAsType(source, R.id.sBarAudioPlay, "field 'sBarAudioPlay'", SeekBar.class);
    // The bad, good and excellent views are bound only for clicks. They have no activity field, so
    // only this binding keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
    viewBad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
    viewGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
    viewExcellent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before any work is done. A repeated
    // unbind then finds null and throws instead of clearing twice.
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPath = null;
    target.adContainerView = null;
    target.moreAppsLayout = null;
    target.feedbackLayout = null;
    target.mainBottomLayout = null;
    target.badImage = null;
    target.goodImage = null;
    target.excellentImage = null;
    target.badText = null;
    target.goodText = null;
    target.excellentText = null;
    target.information0 = null;
    target.information1 = null;
    target.information2 = null;
    target.rateImage = null;
    target.rateText = null;
    target.rateclick = null;
    target.btn_share = null;
    target.ivImage = null;
    target.audioView = null;
    target.txtStartTime = null;
    target.ivPlayPauseAudio = null;
    target.txtSongTime = null;
    target.sBarAudioPlay = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    // Otherwise the views would keep the activity reachable after unbind.
    viewRateClick.setOnClickListener(null);
    viewRateClick = null;
    viewBad.setOnClickListener(null);
    viewBad = null;
    viewGood.setOnClickListener(null);
    viewGood = null;
    viewExcellent.setOnClickListener(null);
    viewExcellent = null;
  }
}
