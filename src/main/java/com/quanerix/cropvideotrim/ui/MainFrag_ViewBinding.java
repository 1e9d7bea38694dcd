/*
 * Wires a MainFrag to the views of its inflated layout and routes their taps back to it. The
 * constructor looks up each required view by id under source, checks its class and stores it in
 * the matching MainFrag field. For the 24 tappable views it also attaches a DebouncedClickListener
 * that forwards to the single target.onClick method, and keeps the view in a private field. unbind
 * then detaches those 24 listeners and drops the target reference, and it may run only once per
 * binding. The fragment's own fields still hold their views after unbind.
 */
package com.quanerix.cropvideotrim.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.component.CustomVideoView;
import com.quanerix.cropvideotrim.utility.AutoResizeTextView;
import com.isseiaoki.simplecropview.CropImageView;

import life.knowledge4.videotrimmer.view.ProgressBarView;
import life.knowledge4.videotrimmer.view.RangeSeekBarView;
import life.knowledge4.videotrimmer.view.TimeLineView;

import butterknife.internal.Utils;

import ui.click.DebouncedClickListener;

/**
 * As a butterknife Unbinder, an instance is the handle on which unbind is called once the bound
 * views are no longer in use.
 */
public class MainFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mark that bindings were
   * already cleared, so a second call throws.
   */
  private MainFrag target;

  /**
   * viewParent through viewDoneMusic keep each view that got a click listener, 24 in all, so
   * unbind can find them again. unbind reads only these fields, never MainFrag's, and the last 11
   * have no MainFrag field at all.
   */
  private View viewParent;

  private View viewPlayPause;

  private View viewAddMusic;

  private View viewBack;

  private View viewDone;

  private View viewCropMusic;

  private View viewSlowFastVideo;

  private View viewJoinVideo;

  private View viewEditVideo;

  private View viewCropOriginal;

  private View viewWatermarkRel;

  private View viewVideoToGif;

  private View viewExtractAudio;

  private View viewCropVideo;

  private View viewCancelCrop;

  private View viewDoneCrop;

  private View viewLeftRotate;

  private View viewRightRotate;

  private View viewVerticalFlip;

  private View viewHorizontalFlip;

  private View viewCancelTrim;

  private View viewDoneTrim;

  private View viewCancelMusic;

  private View viewDoneMusic;

  /**
   * source must contain every id looked up below. A missing view, or one of another class than the
   * one asked for, makes the Utils call throw with the quoted description. Fields already assigned
   * before that point stay set, so a failure can leave the fragment partly bound.
   */
  public MainFrag_ViewBinding(MainFrag target, View source) {
    // Stored only for unbind's once-only check. The listeners below capture the parameter target
    // instead, so nulling this field later does not reach them.
    this.target = target;

    // Plain fields are filled through Utils.findRequiredViewAsType with the expected class. The quoted text names the
    // MainFrag field, not the layout id, which matters where the two differ.
    target.horizontalSView = Utils.findRequiredViewAsType(source, R.id.horizontalSView, "field 'horizontalSView'", HorizontalScrollView.class);
    target.rlScroll = Utils.findRequiredViewAsType(source, R.id.rlScroll, "field 'rlScroll'", RelativeLayout.class);
    // Eight ImageViews, each from its own id; every one must exist in the layout or construction
    // stops here.
    target.image_one = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'image_one'", ImageView.class);
    target.image_two = Utils.findRequiredViewAsType(source, R.id.image_two, "field 'image_two'", ImageView.class);
    target.image_three = Utils.findRequiredViewAsType(source, R.id.image_three, "field 'image_three'", ImageView.class);
    target.image_four = Utils.findRequiredViewAsType(source, R.id.image_four, "field 'image_four'", ImageView.class);
    target.image_five = Utils.findRequiredViewAsType(source, R.id.image_five, "field 'image_five'", ImageView.class);
    target.image_six = Utils.findRequiredViewAsType(source, R.id.image_six, "field 'image_six'", ImageView.class);
    target.image_seven = Utils.findRequiredViewAsType(source, R.id.image_seven, "field 'image_seven'", ImageView.class);
    target.image_eight = Utils.findRequiredViewAsType(source, R.id.image_eight, "field 'image_eight'", ImageView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    // view is reused by every clickable lookup, so each result is copied into its viewX field
    // before the next lookup overwrites it.
    View view;
    // A clickable field takes two steps. The view is looked up once, then that same view goes to
    // Utils.castView with the field's class, so the field and the listener share one object.
    view = Utils.findRequiredView(source, R.id.parent, "field 'parent' and method 'onClick'");
    target.parent = Utils.castView(view, R.id.parent, "field 'parent'", FrameLayout.class);
    // Kept so unbind can remove this listener; otherwise the view would keep a listener that still
    // reaches the fragment.
    viewParent = view;
    // The DebouncedClickListener callback captures target from the constructor and passes the clicked view on
    // unchanged.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Every tappable view ends in this one shared handler, so MainFrag.onClick has to tell the
        // sources apart by the view passed in.
        target.onClick(v);
      }
    });
    // Field and id differ here: cropImage is bound from the id cropViewImage.
    target.cropImage = Utils.findRequiredViewAsType(source, R.id.cropViewImage, "field 'cropImage'", ImageView.class);
    // The class check requires CustomVideoView or a subclass, not just any VideoView.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CustomVideoView.class);
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMusic, "field 'addMusic' and method 'onClick'");
    target.addMusic = Utils.castView(view, R.id.addMusic, "field 'addMusic'", TextView.class);
    viewAddMusic = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", ImageView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    // progressBar is looked up without a class check, so any View under that id is accepted as it
    // is.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    // The library's CropImageView comes from the id cropImageView into mCropView, a different name
    // from the field.
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
    // The id progress is bound as a TextView into circleLoadingView, so the layout must hold a
    // TextView or a subclass there.
    target.circleLoadingView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'circleLoadingView'", TextView.class);
    target.cont = Utils.findRequiredViewAsType(source, R.id.cont, "field 'cont'", RelativeLayout.class);
    target.sbVolumeAudio = Utils.findRequiredViewAsType(source, R.id.sbVolumeAudio, "field 'sbVolumeAudio'", SeekBar.class);
    target.sbVolumeVideo = Utils.findRequiredViewAsType(source, R.id.sbVolumeVideo, "field 'sbVolumeVideo'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.cropMusic, "field 'cropMusic' and method 'onClick'");
    // No castView step: the raw View goes straight into cropMusic, as it does for slowFastVideo,
    // joinVideo and editVideo below. Those MainFrag fields therefore accept a plain View.
    target.cropMusic = view;
    viewCropMusic = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.slowFastVideo, "field 'slowFastVideo' and method 'onClick'");
    target.slowFastVideo = view;
    viewSlowFastVideo = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.joinVideo, "field 'joinVideo' and method 'onClick'");
    target.joinVideo = view;
    viewJoinVideo = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.editVideo, "field 'editVideo' and method 'onClick'");
    target.editVideo = view;
    viewEditVideo = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    // The id timetext differs from the field timeText only in case; ids are matched exactly.
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timetext, "field 'timeText'", TextView.class);
    target.seeklayout = Utils.findRequiredViewAsType(source, R.id.seeklayout, "field 'seeklayout'", RelativeLayout.class);
    target.mainFragControl = Utils.findRequiredViewAsType(source, R.id.mainFragControl, "field 'mainFragControl'", RelativeLayout.class);
    // The two control containers are checked as different classes, RelativeLayout for
    // mainFragControl and LinearLayout for cropFragControl, so changing either in the layout means
    // changing it here too.
    target.cropFragControl = Utils.findRequiredViewAsType(source, R.id.cropFragControl, "field 'cropFragControl'", LinearLayout.class);
    target.cropRecycle = Utils.findRequiredViewAsType(source, R.id.cropRecycle, "field 'cropRecycle'", RecyclerView.class);
    target.toolLayout = Utils.findRequiredViewAsType(source, R.id.toolLayout, "field 'toolLayout'", LinearLayout.class);
    target.cropLayout = Utils.findRequiredViewAsType(source, R.id.cropLayout, "field 'cropLayout'", LinearLayout.class);
    target.trimLayout = Utils.findRequiredViewAsType(source, R.id.trimLayout, "field 'trimLayout'", LinearLayout.class);
    target.musicLayout = Utils.findRequiredViewAsType(source, R.id.musicLayout, "field 'musicLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cropOriginal, "field 'cropOriginal' and method 'onClick'");
    // This clickable view is cast to TextView, so its field gets text methods while its listener
    // still sees a plain View.
    target.cropOriginal = Utils.castView(view, R.id.cropOriginal, "field 'cropOriginal'", TextView.class);
    viewCropOriginal = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    // Several timeline widgets come from ids unlike their field names: timeLineBar feeds
    // mRangeSeekBarView, timeLineBarTwo feeds mRangeSeekBarViewTwo, and timeVideoView feeds
    // mVideoProgressIndicator.
    target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.timeLineView, "field 'mTimeLineView'", TimeLineView.class);
    target.mRangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.timeLineBar, "field 'mRangeSeekBarView'", RangeSeekBarView.class);
    target.mRangeSeekBarViewTwo = Utils.findRequiredViewAsType(source, R.id.timeLineBarTwo, "field 'mRangeSeekBarViewTwo'", RangeSeekBarView.class);
    target.mVideoProgressIndicator = Utils.findRequiredViewAsType(source, R.id.timeVideoView, "field 'mVideoProgressIndicator'", ProgressBarView.class);
    // handlerTop and music_handler are plain SeekBar lookups; neither gets a listener from this
    // binding.
    target.mHolderTopView = Utils.findRequiredViewAsType(source, R.id.handlerTop, "field 'mHolderTopView'", SeekBar.class);
    target.music_handler = Utils.findRequiredViewAsType(source, R.id.music_handler, "field 'music_handler'", SeekBar.class);
    // The id watermark_image fills ivWatermark.
    target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.watermark_image, "field 'ivWatermark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.watermark_rel, "field 'watermark_rel' and method 'onClick'");
    // The clickable watermark container is cast to RelativeLayout; its listener still goes through
    // the shared onClick.
    target.watermark_rel = Utils.castView(view, R.id.watermark_rel, "field 'watermark_rel'", RelativeLayout.class);
    viewWatermarkRel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    // watermark_text must be an AutoResizeTextView, a narrower check than plain TextView.
    target.watermark_text = Utils.findRequiredViewAsType(source, R.id.watermark_text, "field 'watermark_text'", AutoResizeTextView.class);
    target.llayoutSlowFast = Utils.findRequiredViewAsType(source, R.id.llayoutSlowFast, "field 'llayoutSlowFast'", LinearLayout.class);
    target.tvSlow = Utils.findRequiredViewAsType(source, R.id.tvSlow, "field 'tvSlow'", TextView.class);
    target.tvFast = Utils.findRequiredViewAsType(source, R.id.tvFast, "field 'tvFast'", TextView.class);
    target.tvSpeedValue = Utils.findRequiredViewAsType(source, R.id.tvSpeedValue, "field 'tvSpeedValue'", TextView.class);
    target.ivSpeedPlus = Utils.findRequiredViewAsType(source, R.id.ivSpeedPlus, "field 'ivSpeedPlus'", ImageView.class);
    target.ivSpeedMinus = Utils.findRequiredViewAsType(source, R.id.ivSpeedMinus, "field 'ivSpeedMinus'", ImageView.class);
    // The id radioGroup fills radioGroupWithOrWithoutAudio, and radioWithAudio and
    // radioWithoutAudio fill the two radioButton fields.
    target.radioGroupWithOrWithoutAudio = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroupWithOrWithoutAudio'", RadioGroup.class);
    target.radioButtonWithAudio = Utils.findRequiredViewAsType(source, R.id.radioWithAudio, "field 'radioButtonWithAudio'", RadioButton.class);
    target.radioButtonWithoutAudio = Utils.findRequiredViewAsType(source, R.id.radioWithoutAudio, "field 'radioButtonWithoutAudio'", RadioButton.class);
    // cancelSlowFast and doneSlowFast are bound only as fields, with no listener, unlike
    // cancelCrop or doneTrim further down. The merge, GIF and extract-audio cancel and done views
    // below are handled the same way.
    target.cancelSlowFast = Utils.findRequiredViewAsType(source, R.id.cancelSlowFast, "field 'cancelSlowFast'", TextView.class);
    target.doneSlowFast = Utils.findRequiredViewAsType(source, R.id.doneSlowFast, "field 'doneSlowFast'", TextView.class);
    target.llayoutMerge = Utils.findRequiredViewAsType(source, R.id.llayoutMerge, "field 'llayoutMerge'", LinearLayout.class);
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tvNormal, "field 'tvNormal'", TextView.class);
    target.tvMedium = Utils.findRequiredViewAsType(source, R.id.tvMedium, "field 'tvMedium'", TextView.class);
    target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tvHigh, "field 'tvHigh'", TextView.class);
    target.cancelMerge = Utils.findRequiredViewAsType(source, R.id.cancelMerge, "field 'cancelMerge'", TextView.class);
    target.doneMerge = Utils.findRequiredViewAsType(source, R.id.doneMerge, "field 'doneMerge'", TextView.class);
    target.radioGroupMerge = Utils.findRequiredViewAsType(source, R.id.radioGroupMerge, "field 'radioGroupMerge'", RadioGroup.class);
    target.radioWithAudioMerge = Utils.findRequiredViewAsType(source, R.id.radioWithAudioMerge, "field 'radioWithAudioMerge'", RadioButton.class);
    target.radioWithoutAudioMerge = Utils.findRequiredViewAsType(source, R.id.radioWithoutAudioMerge, "field 'radioWithoutAudioMerge'", RadioButton.class);
    // ivAddVideoToMerge is bound without a listener, like the speed plus and minus icons above.
    target.ivAddVideoToMerge = Utils.findRequiredViewAsType(source, R.id.ivAddVideoToMerge, "field 'ivAddVideoToMerge'", ImageView.class);
    target.rvMergeVideos = Utils.findRequiredViewAsType(source, R.id.rvMergeVideos, "field 'rvMergeVideos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.videoToGif, "field 'videoToGif' and method 'onClick'");
    // Cast to LinearLayout, so the whole row is the tap target handed to onClick.
    target.videoToGif = Utils.castView(view, R.id.videoToGif, "field 'videoToGif'", LinearLayout.class);
    viewVideoToGif = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    target.llayoutGif = Utils.findRequiredViewAsType(source, R.id.llayoutGif, "field 'llayoutGif'", LinearLayout.class);
    target.cancelGIF = Utils.findRequiredViewAsType(source, R.id.cancelGIF, "field 'cancelGIF'", TextView.class);
    target.doneGIF = Utils.findRequiredViewAsType(source, R.id.doneGIF, "field 'doneGIF'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extractAudio, "field 'extractAudio' and method 'onClick'");
    target.extractAudio = Utils.castView(view, R.id.extractAudio, "field 'extractAudio'", LinearLayout.class);
    viewExtractAudio = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    target.llayoutExtractAudio = Utils.findRequiredViewAsType(source, R.id.llayoutExtractAudio, "field 'llayoutExtractAudio'", LinearLayout.class);
    target.cancelExtractAudio = Utils.findRequiredViewAsType(source, R.id.cancelExtractAudio, "field 'cancelExtractAudio'", TextView.class);
    target.doneExtractAudio = Utils.findRequiredViewAsType(source, R.id.doneExtractAudio, "field 'doneExtractAudio'", TextView.class);
    // videoFilter is a field only; unlike videoToGif and extractAudio it gets no listener here.
    target.videoFilter = Utils.findRequiredViewAsType(source, R.id.videoFilter, "field 'videoFilter'", LinearLayout.class);
    target.rlScrollLeft = Utils.findRequiredViewAsType(source, R.id.rlScrollLeft, "field 'rlScrollLeft'", RelativeLayout.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.ivForward, "field 'ivForward'", ImageView.class);
    // From here on, each view is needed only for its click. No MainFrag field receives it, and the
    // description names just the method, so a missing id reports which handler could not be wired.
    view = Utils.findRequiredView(source, R.id.cropVideo, "method 'onClick'");
    viewCropVideo = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelCrop, "method 'onClick'");
    viewCancelCrop = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneCrop, "method 'onClick'");
    viewDoneCrop = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftRotate, "method 'onClick'");
    viewLeftRotate = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightRotate, "method 'onClick'");
    viewRightRotate = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.verticalFlip, "method 'onClick'");
    viewVerticalFlip = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.horizontalFlip, "method 'onClick'");
    viewHorizontalFlip = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTrim, "method 'onClick'");
    viewCancelTrim = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneTrim, "method 'onClick'");
    viewDoneTrim = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelMusic, "method 'onClick'");
    viewCancelMusic = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
    // Last lookup; the order only decides which missing id is reported first if construction
    // fails.
    view = Utils.findRequiredView(source, R.id.doneMusic, "method 'onClick'");
    viewDoneMusic = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releases this binding's own reference to the fragment; the copies captured in the listeners
    // are released with the listeners below.
    target = null;
    // The array lists all 24 saved views, one to one with the viewX fields set in the constructor.
    // A new clickable binding needs its field assigned there and added here.
    for (View v : new View[]{viewParent, viewPlayPause, viewAddMusic, viewBack, viewDone, viewCropMusic, viewSlowFastVideo, viewJoinVideo, viewEditVideo, viewCropOriginal, viewWatermarkRel, viewVideoToGif, viewExtractAudio, viewCropVideo, viewCancelCrop, viewDoneCrop, viewLeftRotate, viewRightRotate, viewVerticalFlip, viewHorizontalFlip, viewCancelTrim, viewDoneTrim, viewCancelMusic, viewDoneMusic}) {
      // Removing each listener cuts the link from the view back to the fragment, so taps after
      // unbind reach nothing.
      v.setOnClickListener(null);
    }
  }
}
