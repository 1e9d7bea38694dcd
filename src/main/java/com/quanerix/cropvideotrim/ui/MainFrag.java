/*
 * Runs a one-screen video editor: it plays the current video, with an optional music track, and
 * slides up bottom panels for crop, trim, music, speed, merge, GIF and audio extraction, most of
 * which write a new file through FFmpeg commands or MediaEditor and then reload it. videoPath is
 * the shared current file that operations read and that loadVideo replaces, while originalPath
 * keeps the file passed in the arguments. The lifecycle order matters: onCreate reads the
 * arguments, onViewCreated reads metadata and starts playback, and a one-shot layout listener then
 * sizes the preview, sets the trim range and measures the panels so they can be opened. Panels
 * move by translationY while the parent frame is resized between measured heights, and
 * cancelEditing closes whichever panel is visible. Saving copies the current video or mixes in the
 * music, adds a watermark for non-subscribers, and opens ShareActivity.
 */
package com.quanerix.cropvideotrim.ui;

import Jni.FFmpegCmd;

import app.core.AppPreferences;
import app.core.AppUtils;
import app.core.DualResultListener;
import app.core.MediaHelper;
import app.core.PulseAnimator;
import app.core.ResizeAnimation;

import app.crop.CropPreset;
import app.crop.CropPresets;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.erikagtierrez.multiple_media_picker.GalleryNew;
import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.adapter.RatioAdapter;
import com.quanerix.cropvideotrim.component.CustomVideoView;
import com.quanerix.cropvideotrim.ui.addmusic.SelectMusicActivity;
import com.quanerix.cropvideotrim.utility.AutoResizeTextView;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ffmpeg.AnimationCallback;
import ffmpeg.CropConfig;
import ffmpeg.FfmpegCommand;
import ffmpeg.MediaEditor;

import life.knowledge4.videotrimmer.interfaces.OnProgressVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnRangeSeekBarListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.utils.BackgroundExecutor;
import life.knowledge4.videotrimmer.utils.TrimVideoUtils;
import life.knowledge4.videotrimmer.view.ProgressBarView;
import life.knowledge4.videotrimmer.view.RangeSeekBarView;
import life.knowledge4.videotrimmer.view.TimeLineView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import ui.adapter.MergeAdapter;

import base.NavigationActivity;

import transform.RotateFlipTransformation;

import video.VideoInfo;

public class MainFrag extends Fragment {
/*
 * layout
 * */
    @BindView(R.id.toolLayout)
    LinearLayout toolLayout;

    /**
     * cropLayout, trimLayout, musicLayout and the four llayout panels are the bottom panels.
     * hideLayoutsAndMeasure pushes each one down by its own height and hides it, and cancelEditing
     * finds the open panel by checking which one is VISIBLE.
     */
    @BindView(R.id.cropLayout)
    LinearLayout cropLayout;

    @BindView(R.id.trimLayout)
    LinearLayout trimLayout;

    @BindView(R.id.musicLayout)
    ConstraintLayout musicLayout;

    @BindView(R.id.llayoutSlowFast)
    LinearLayout llayoutSlowFast;

    @BindView(R.id.llayoutMerge)
    LinearLayout llayoutMerge;

    @BindView(R.id.llayoutGif)
    LinearLayout llayoutGif;

    @BindView(R.id.llayoutExtractAudio)
    LinearLayout llayoutExtractAudio;

    /**
     * mainFragControl and cropFragControl swap visibility when crop mode opens and closes, so only
     * one control row shows at a time.
     */
    @BindView(R.id.mainFragControl)
    RelativeLayout mainFragControl;

    @BindView(R.id.cropFragControl)
    LinearLayout cropFragControl;

    /**
     * parent is the frame that ResizeAnimation resizes when a panel opens or closes, using
     * parentHeight and the panel's hidden-Y value.
     */
    @BindView(R.id.parent)
    FrameLayout parent;

    @BindView(R.id.cont)
    RelativeLayout cont;

    @BindView(R.id.seeklayout)
    RelativeLayout seeklayout;

    /**
     * flMain is set to frameSize by layoutPreview, so the video and the watermark overlay share
     * the fitted preview rectangle.
     */
    @BindView(R.id.flMain)
    FrameLayout flMain;
 /*
 * Top tool bar
 * */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.done)
    ImageView done;
    @BindView(R.id.ivForward)
    ImageView ivForward;
    /**
     * dialog holds either the exit dialog or the merge dialog, whichever was built last.
     * errorDialog is built on the first watermark-export failure and then reused.
     */
    AlertDialog dialog = null, errorDialog = null;


    /*
     * Video View and Views inside it
     * */
    @BindView(R.id.videoView)
    CustomVideoView videoView;
    // Show loading progress while transcoding
    @BindView(R.id.progressBar)
    View progressBar;
    /**
     * mVideoProgressIndicator is also registered in seekListeners in onViewCreated.
     */
    @BindView(R.id.timeVideoView)
    ProgressBarView mVideoProgressIndicator;
    /**
     * mHolderTopView is the playback seek bar. Its progress is in thousandths of videoDuration
     * (see syncSeekBar and seekToProgress).
     */
    @BindView(R.id.handlerTop)
    SeekBar mHolderTopView;
    @BindView(R.id.timeLineView)
    TimeLineView mTimeLineView;
    @BindView(R.id.timeLineBar)
    RangeSeekBarView mRangeSeekBarView;
    @BindView(R.id.timeLineBarTwo)
    RangeSeekBarView mRangeSeekBarViewTwo;
    /**
     * circleLoadingView shows the export percentage text that ProgressTextUpdater writes.
     */
    @BindView(R.id.progress)
    TextView circleLoadingView;
    /**
     * cropImage shows a still frame at the current position in place of the video while crop mode
     * is open, with the rotation and horizontal flip applied by Glide.
     */
    @BindView(R.id.cropViewImage)
    ImageView cropImage;

    @BindView(R.id.watermark_rel)
    RelativeLayout watermark_rel;
    @BindView(R.id.watermark_text)
    AutoResizeTextView watermark_text;
    @BindView(R.id.watermark_image)
    ImageView ivWatermark;

/*
 * Crop View Buttons
 * */
    @BindView(R.id.ivPlayPause)
    ImageView ivPlayPause;
    @BindView(R.id.rlScrollLeft)
    RelativeLayout rlScrollLeft;
    @BindView(R.id.rlScroll)
    RelativeLayout rlScroll;
    @BindView(R.id.horizontalSView)
    HorizontalScrollView horizontalSView;

    /*
     * Crop View
     * */
    @BindView(R.id.cropImageView)
    CropImageView mCropView;
    /**
     * cropRecycle lists the crop ratio presets through ratioAdapter, and a tap there changes
     * mCropView's crop mode.
     */
    @BindView(R.id.cropRecycle)
    RecyclerView cropRecycle;
    RatioAdapter ratioAdapter;

    /**
     * The text of cropOriginal doubles as state. While it reads crop_original_video the current
     * video is shown; after a toggle it reads crop_cropped_video and originalPath is shown.
     */
    @BindView(R.id.cropOriginal)
    TextView cropOriginal;
/*
 * Music View
 * */
    @BindView(R.id.cropMusic)
    View cropMusic;
    @BindView(R.id.sbVolumeAudio)
    SeekBar sbVolumeAudio;
    @BindView(R.id.sbVolumeVideo)
    SeekBar sbVolumeVideo;
    @BindView(R.id.music_handler)
    SeekBar music_handler;
    @BindView(R.id.addMusic)
    TextView addMusic;
    /**
     * image_one through image_eight form the music panel's thumbnail strip, and loadFrameThumbs
     * fills them from videoPath.
     */
    @BindView(R.id.image_one)
    ImageView image_one;
    @BindView(R.id.image_two)
    ImageView image_two;
    @BindView(R.id.image_three)
    ImageView image_three;
    @BindView(R.id.image_four)
    ImageView image_four;
    @BindView(R.id.image_five)
    ImageView image_five;
    @BindView(R.id.image_six)
    ImageView image_six;
    @BindView(R.id.image_seven)
    ImageView image_seven;
    @BindView(R.id.image_eight)
    ImageView image_eight;
  /*
   * Extract Audio
   * */
    @BindView(R.id.extractAudio)
    LinearLayout extractAudio;

    @BindView(R.id.doneExtractAudio)
    TextView doneExtractAudio;
    @BindView(R.id.cancelExtractAudio)
    TextView cancelExtractAudio;

    /*
* Crop Trim Video
* */
    @BindView(R.id.editVideo)
    View editVideo;
//Join Videos
@BindView(R.id.joinVideo)
View joinVideo;
@BindView(R.id.doneMerge)
TextView doneMerge;
@BindView(R.id.cancelMerge)
TextView cancelMerge;
@BindView(R.id.ivAddVideoToMerge)
ImageView ivAddVideoToMerge;

@BindView(R.id.rvMergeVideos)
RecyclerView rvMergeVideos;
@BindView(R.id.tvNormal)
TextView tvNormal;
@BindView(R.id.tvMedium)
TextView tvMedium;
@BindView(R.id.tvHigh)
TextView tvHigh;
@BindView(R.id.slowFastVideo)
View slowFastVideo;
  /*
   * Create Gif
   * */
@BindView(R.id.videoToGif)
LinearLayout videoToGif;

    @BindView(R.id.doneGIF)
    TextView doneGIF;

    @BindView(R.id.cancelGIF)
    TextView cancelGIF;
    @BindView(R.id.videoFilter)
    LinearLayout videoFilter;

    Animation slideDownAnim, slideUpAnim;
    @BindView(R.id.tvSlow)
    TextView tvSlow;
    @BindView(R.id.tvFast)
    TextView tvFast;
    @BindView(R.id.doneSlowFast)
    TextView doneSlowFast;
    @BindView(R.id.cancelSlowFast)
    TextView cancelSlowFast;
    @BindView(R.id.ivSpeedMinus)
    ImageView ivSpeedMinus;
    @BindView(R.id.ivSpeedPlus)
    ImageView ivSpeedPlus;

    @BindView(R.id.tvSpeedValue)
    TextView tvSpeedValue;
    /**
     * thumbViews holds the eight music-strip ImageViews in order, so loadFrameThumbs can fill them
     * in one loop.
     */
    private ImageView[] thumbViews;
    /**
     * videoDuration is in milliseconds, read from metadata or from the player. previewWidth and
     * previewHeight are the preview dimensions after rotation, which fitSize scales into the
     * frame.
     */
    private int videoDuration, previewWidth, previewHeight;
    /**
     * videoWidth and videoHeight are already swapped when the metadata reports a 90 or 270 degree
     * rotation, so they describe the displayed orientation.
     */
    int videoWidth, videoHeight;
    /**
     * For each panel, *LayoutHeight is its measured height and *HiddenY is parentHeight −
     * (panelHeight − toolHeight). That hidden-Y value is the parent height used while the panel is
     * open, and it is passed to ResizeAnimation.
     */
    int parentHeight = 0, cropHiddenY = 0, cropLayoutHeight = 0, trimLayoutHeight = 0, trimHiddenY = 0, musicLayoutHeight = 0, musicHiddenY = 0,
            slowFastLayoutHeight = 0, slowFastHiddenY = 0, mergeLayoutHeight = 0, mergeHiddenY = 0, gifLayoutHeight = 0, gifHiddenY = 0, audioLayoutHeight = 0, audioHiddenY = 0, toolHeight = 0,
            lastCropState = 0;
    /**
     * hasOriginalVideo decides whether the cropOriginal toggle does anything. flipHorizontal and
     * flipVertical are the pending crop transforms, cleared by resetCropState.
     */
    boolean hasOriginalVideo = false, flipHorizontal = false, flipVertical = false;
    /**
     * rotation stays in the range 0, 90, 180 or 270 degrees, because the rotate buttons map
     * negative and 360 values back into that range.
     */
    int rotation = 0;
    /**
     * trimStart and trimEnd are milliseconds in the current video. They bound the loop in
     * progressRunnable and are passed to TrimVideoUtils.startTrim.
     */
    private int trimStart = 0, trimEnd = 0;
    /**
     * Volumes run from 0.0 to 1.0, mapped from the 0–100 seek bars in volumeListener and passed to
     * MediaEditor.mixMusic on export.
     */
    private float audioVolume, videoVolume;
    private boolean audioLoop;
    /**
     * trimReset makes the next play after a range change start from trimStart. togglePlayback
     * clears it once used.
     */
    private boolean trimReset = true;
    /**
     * trimLength is trimEnd − trimStart after any thumb move. trimVideo stretches short ranges to
     * one second based on it.
     */
    private int trimLength = 0;
    /**
     * mergeList holds the file paths to join. The joinVideo click resets it to the current video,
     * and the picker callback appends to it.
     */
    private ArrayList mergeList;
    /**
     * outAnimator and inAnimator are reloaded on every watermarked layoutPreview.
     * toggleWatermarkAnimation swaps their targets between the watermark image and text.
     */
    private AnimatorSet outAnimator;
    private AnimatorSet inAnimator;
    /** Runs the pending watermark swap, so that it can be cancelled with its animators. */
    private final Handler watermarkHandler = new Handler(Looper.getMainLooper());
    /**
     * Playback position saved in onPause and restored in onResume. 0 means nothing to restore, so a video
     * paused at its very start is not reloaded.
     */
    private long savedPosition;
    private PulseAnimator pulseAnimator;

    private boolean isProcessing;
    private Runnable resetRunnable = new Runnable() {
    @Override
        public void run()
        {
            isProcessing = false;
        }
    };

    /**
     * watermarkBitmap is created in layoutPreview at the preview frame width. It is written out as
     * the PNG that is overlaid on exports and recycled in onDestroy.
     */
    Bitmap watermarkBitmap = null;
    /**
     * watermarkEnabled starts from the subscription check in onViewCreated and is cleared by
     * hideWatermarkIfPremium. Preview and exports add the watermark only while it is true and no
     * subscription is active.
     */
    boolean watermarkEnabled = true;
    /**
     * watermarkToggle records which view the last toggle brought in, so the next call reverses the
     * targets.
     */
    private boolean watermarkToggle = false;
    /**
     * transformBeforeCrop records whether applyCropFilters took the rotate/flip pass before
     * cropping.
     */
    boolean transformBeforeCrop = false;

@BindView(R.id.radioGroup)
 RadioGroup radioGroupWithOrWithoutAudio;
 @BindView(R.id.radioWithAudio)
 RadioButton radioButtonWithAudio;
 @BindView(R.id.radioWithoutAudio)
 RadioButton radioButtonWithoutAudio;
@BindView(R.id.radioGroupMerge)
 RadioGroup radioGroupMerge;
 @BindView(R.id.radioWithAudioMerge)
 RadioButton radioWithAudioMerge;
 @BindView(R.id.radioWithoutAudioMerge)
 RadioButton radioWithoutAudioMerge;
 /**
  * videoPath is the file being edited and is replaced after each successful operation. musicPath
  * is null when no music is selected.
  */
 String videoPath, originalPath, musicPath;
/**
 * speedMode is "slow" or "fast". applySpeedChange reads it together with speedIndex.
 */
private String speedMode = "slow";
private boolean withAudio = true;
/**
 * speedIndex is a multiplier level from 1 to 4, kept in range by the plus and minus buttons. Level
 * 1 means normal speed.
 */
private int speedIndex = 1;
private boolean mergeWithAudio = true;
 /**
  * qualityName chooses the merge output size in showMergeOptions: Normal is 480×854, Medium is
  * 720×1280 and High is 1080×1920.
  */
 private String qualityName = "Normal";
 /**
  * ratioIndex is the last tapped crop preset. The cropOriginal toggle restores it when switching
  * back from the original video.
  */
 int ratioIndex = 0;


    /**
     * trimListener receives the trim callbacks, which may arrive off the UI thread. Each one
     * therefore hops to the UI thread before touching views.
     */
    OnTrimVideoListener trimListener;

    private ActivityResultLauncher<Intent> pickerLauncher = null;
    /**
     * Registers the merge picker. On RESULT_OK it reads the "result" string list, appends its
     * first entry to mergeList, and refreshes the merge adapter if one exists.
     */
    private void registerVideoPicker() {
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                // The first entry is read directly, so a result with a null or
                                // empty "result" list fails on this line.
                                ArrayList<String> imagesEncodedList = data.getStringArrayListExtra("result");
                                String imageEncoded = imagesEncodedList.get(0);
                                mergeList.add(imageEncoded);
                                if (mergeAdapter != null) {
                                    mergeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Starts GalleryNew with the extras mode=1 and max=1. A launch failure, such as the launcher
     * not being registered yet, is only logged.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent(getActivity(), GalleryNew.class);
        intent.putExtra("mode", 1);
        intent.putExtra("max", 1);
        try {
            pickerLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the video and releases the music player. Nulling audioPlayer lets prepareMusicPlayer
     * create a fresh one later.
     */
    private void releasePlayers() {
        if (videoView != null) videoView.stopPlayback();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Holds output options for runTranscode. buildArgs adds only the non-default ones, and
     * width/height switch the scale filter on.
     */
    public static class ExportOptions {

        public int frameRate = 0;
        public int bitrateMb = 0;
        public String format = "";
        String outPath;

        private int width = 0;
        private int height = 0;
        private int aspectIndex = 6;

        public ExportOptions(String outPath) {
            this.outPath = outPath;
        }

        /**
         * Builds the options string with a leading space before each flag. For example, frameRate
         * 30, bitrateMb 2 and format "mp4" give " -r 30 -b 2M -f mp4", and all defaults give an
         * empty string.
         */
        String buildArgs() {
            StringBuilder args = new StringBuilder();
            if (frameRate != 0) {
                args.append(" -r ");
                args.append(frameRate);
            }
            if (bitrateMb != 0) {
                args.append(" -b ");
                args.append(bitrateMb);
                args.append("M");
            }
            if (!format.isEmpty()) {
                args.append(" -f ");
                args.append(format);
            }
            return args.toString();
        }

        /**
         * Gives the setdar value for the scale filter. Indices 1 to 5 map to fixed ratios, and any
         * other index, including the default 6, falls back to "width/height". runTranscode calls
         * it only when width is non-zero.
         */
        public String aspectRatio() {
            switch (aspectIndex) {
                case 1:
                    return "1/1";
                case 2:
                    return "4/3";
                case 3:
                    return "16/9";
                case 4:
                    return "9/16";
                case 5:
                    return "3/4";
            }
            return width + "/" + height;
        }
    }

    /**
     * Without rotation or flips it crops straight from the source. Otherwise it first writes a
     * transformed copy, and the crop runs from MainFrag$CropTaskCallback, which receives the
     * source, the new path and the crop rectangle.
     */
    private void applyCropFilters(String sourcePath, final RectF cropBounds) {
        showProgressBar();
        if (rotation == 0 && !flipVertical && !flipHorizontal) {
            transformBeforeCrop = false;
            cropOnly(sourcePath, cropBounds);
        } else {
            transformBeforeCrop = true;

            String path = fileHelper.createVideoFile(getActivity(), ".mp4").getPath();

            FfmpegCommand cmd = new FfmpegCommand();
            cmd.arg("ffmpeg");
            cmd.arg("-i");
            cmd.arg(sourcePath);
            cmd.arg("-vf");
            StringBuilder sb = new StringBuilder();
            // The flips come first in the -vf chain. Both flips give "hflip,vflip", and one flip
            // gives just that filter.
            if (flipHorizontal && flipVertical) {
                sb.append("hflip,vflip");
            } else if (flipVertical && !flipHorizontal) {
                sb.append("vflip");
            } else if (!flipVertical && flipHorizontal) {
                sb.append("hflip");
            }
            // The comma is added only when a flip is already in the chain. For example,
            // flipHorizontal with rotation 90 gives "hflip,transpose=1", and rotation 180 alone
            // gives "transpose=2,transpose=2", two quarter turns.
            if (rotation != 0) {
                if (flipVertical || flipHorizontal) sb.append(",");
                if (rotation == 90) sb.append("transpose=1");
                else if (rotation == 180) sb.append("transpose=2,transpose=2");
                else if (rotation == 270) sb.append("transpose=2");
            }
            cmd.arg(sb);
            // The video is re-encoded at CRF 18 with the ultrafast preset, and the audio stream is
            // copied unchanged.
            cmd.arg("-crf");
            cmd.arg("18");
            cmd.arg("-c:a");
            cmd.arg("copy");
            cmd.arg("-preset");
            cmd.arg("ultrafast");
            cmd.arg(path);
            // The total time for progress is videoDuration in milliseconds × 1000, the same scale
            // the other exec calls in this class pass.
            runFfmpegCommand(cmd, videoDuration * 1000L, new MainFrag$CropTaskCallback(this, sourcePath, path, cropBounds));
        }
    }

    /**
     * Turns the collected arguments into an array and hands them to FFmpegCmd.exec, forwarding
     * failure, success and progress to the given callback unchanged.
     */
    private static void runFfmpegCommand(FfmpegCommand cmd, long totalTimeMs, AnimationCallback callback) {
        String[] args = cmd.toArray(new String[cmd.size()]);
        String joined = "";
        // joined exists only for the log line. The arguments are appended with no separator
        // between them.
        for(String arg:args) {
            joined = joined + arg;

        }
        Log.v("EpMediaF", "cmd:" + joined);
        FFmpegCmd.exec(args, totalTimeMs, new AnimationCallback() {
            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onProgress(float progress) { callback.onProgress(progress);
            }
        });
    }

    /**
     * Converts the crop RectF into width, height, x and y, in the order setCropRect takes them.
     * The output goes to a temp file whose path is kept in outputPath, and
     * MainFrag$SaveTaskCallback receives the source path.
     */
    final void cropOnly(String sourcePath, RectF actualCropRect) {
        final float tx = actualCropRect.left, ty = actualCropRect.top, tw = actualCropRect.right - actualCropRect.left, th = actualCropRect.bottom - actualCropRect.top;
        CropConfig cropSpec = new CropConfig(sourcePath);
        cropSpec.setCropRect(tw, th, tx, ty);
        // outputPath is a shared field that exportWithMusic and saveAndShare also overwrite, so
        // only one export may be in progress at a time.
        outputPath = fileHelper.createTempVideoFile(getActivity(), ".mp4").getPath();
        ExportOptions cropOptions = new ExportOptions(outputPath);
        runTranscode(cropSpec, cropOptions, new MainFrag$SaveTaskCallback(this, sourcePath));
    }
    /**
     * Builds one ffmpeg command from a CropConfig: optional trim seek, input, an optional filter
     * graph with scaling, then either stream copy or re-encode settings, and runs it.
     */
    public static void runTranscode(CropConfig spec, final ExportOptions options, final AnimationCallback callback) {

        ArrayList inputs = spec.getOverlays();

        FfmpegCommand cmd = new FfmpegCommand();
        cmd.arg("ffmpeg");
        cmd.arg("-y");
        // With -ss and -t before -i, ffmpeg seeks in the input before decoding, limited to the
        // clip's start and duration.
        if (spec.isTrimmed()) {
            cmd.arg("-ss").argFloat(spec.getStart()).arg("-t").argFloat(spec.getDuration()).arg("-accurate_seek");
        }
        cmd.arg("-i").arg(spec.getInputPath());

        String filterGraph;
        // re-encode unless neither a filter nor a scale is applied
        boolean hasFilterComplex = true;

        if (inputs.size() > 0) {
            if (inputs.size() > 0) {
                throw null;
            }
            cmd.arg("-filter_complex");
            StringBuilder fc = new StringBuilder();
            fc.append("[0:v]");
            fc.append(spec.getFilter() != null ? (spec.getFilter() + ",") : "");
            fc.append("scale=").append(options.width == 0 ? "iw" : options.width).append(":").append(options.height == 0 ? "ih" : options.height).append(options.width != 0 ? ",setdar=" + options.aspectRatio() : "").append("[outv0];");
            if (inputs.size() > 0) {
                fc.append("[").append(1 + 0).append(":0]");
                throw null;
            }
            if (inputs.size() > 0) {
                fc.append("[outv").append(0).append("]").append("[outv").append(1 + 0).append("]").append("overlay=");
                throw null;
            }
            filterGraph = fc.toString();
            cmd.arg(filterGraph);
        } else {
            // With no overlays, the graph is the spec's filter, a scale with setdar, or both
            // joined by a comma. For example, filter "crop=100:100:0:0" plus width 640, height 480
            // and aspect index 1 gives "crop=100:100:0:0,scale=640:480,setdar=1/1". With neither,
            // no -filter_complex is added.
            StringBuilder fc = new StringBuilder();
            boolean filterApplied = false;

            if ((spec.getFilter() != null)) {
                cmd.arg("-filter_complex");
                fc.append(spec.getFilter());
                filterApplied = true;
            }

            if(options.width != 0) {
                if ((spec.getFilter() == null)) {
                    cmd.arg("-filter_complex");
                    fc.append("scale=").append(options.width).append(":").append(options.height).append(",setdar=").append(options.aspectRatio());
                } else {
                    fc.append(",scale=").append(options.width).append(":").append(options.height).append(",setdar=").append(options.aspectRatio());
                    hasFilterComplex = filterApplied;
                }

            } else {
                // Without a target width, re-encoding is chosen only when a filter was applied.
                hasFilterComplex = filterApplied;
            }

            if (!fc.toString().equals("")) {
                filterGraph = fc.toString();
                cmd.arg(filterGraph);
            }
        }
        // The options string is split on spaces, so each flag and its value become separate
        // arguments.
        cmd.args(options.buildArgs().split(" "));
        // toUseForVideo completes whichever flag the branch leaves open. The copy branch ends with
        // "-acodec", giving "-acodec copy". The re-encode branch ends with "-preset", giving
        // "-preset ultrafast".
        String toUseForVideo = "copy";
        // Streams are copied only when there is no filter graph and buildArgs adds no options,
        // since a filter or a rate or bitrate change needs decoding.
        if (!hasFilterComplex && options.buildArgs().isEmpty()) {
            cmd.arg("-vcodec");
            cmd.arg("copy");
            cmd.arg("-acodec");
        } else {
            cmd.arg("-crf");
            cmd.arg("18");
            cmd.arg("-c:a");
            cmd.arg("copy");
            cmd.arg("-preset");
            toUseForVideo = "ultrafast";
        }
        cmd.arg(toUseForVideo);
        // A large muxing queue lets the muxer buffer more packets while streams start at different
        // times.
        cmd.arg("-max_muxing_queue_size");
        cmd.arg("9999");
        cmd.arg(options.outPath);
        // The progress total starts from VideoInfo's duration for the input, and a trimmed spec
        // keeps the smaller of that value and its computed length.
        long totalTimeMs = VideoInfo.getDurationUs(spec.getInputPath());

        if (spec.isTrimmed()) {
            long duration = (long) ((spec.getDuration() - spec.getStart()) * 1E06F);

            if (duration < totalTimeMs) {
                totalTimeMs = duration;
            }
        }
        runFfmpegCommand(cmd, totalTimeMs, callback);
    }

    /**
     * Writes watermarkBitmap as a PNG under the app's external Pictures folder in CropVideo/.Temp
     * and returns its absolute path. It returns an empty string when there is no bitmap, the
     * folder cannot be made, or the write fails.
     */
    private String saveWatermarkPng() {
        boolean success = false;
        String path = "";
        if(watermarkBitmap==null)
        {
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.txt_problem), Toast.LENGTH_SHORT).show();
            return "";
        }

        File dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CropVideo/.Temp");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The fixed file name means each save replaces the previous watermark PNG, which is
        // deleted first.
        File file = new File(dir, watermarkFileName);
        String absolutePath = file.getAbsolutePath();
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            success = true;
            // The media-scanner broadcast runs only after the stream is closed, so the scanner
            // sees the complete file.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        if (success) {
            return absolutePath;
        } else {
            return path;
        }
    }

    /**
     * setup the listener so that every time the player is touched it will toggle the icon role
     */
    private CustomVideoView.PlayPauseListener playPauseListener = new CustomVideoView.PlayPauseListener() {
        @Override
        public void onStart() {
            // The music follows the video's play state. It starts only if not already playing and
            // pauses only if playing, so repeated callbacks do not restart it.
            if (audioPlayer != null && !audioPlayer.isPlaying()) {
                audioPlayer.start();
            }
        }

        @Override
        public void onPause() {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
        }
    };


    /**
     * The PNG and the watermarked export run off the UI thread. If the PNG cannot be written or the
     * export cannot start, the bar is hidden and the problem shown.
     */
    private void addWatermarkAsync(final String sourcePath) {
        // Runs on a new worker thread because saveWatermarkPng compresses a bitmap and
        // addWatermarkVideo reads metadata, both blocking work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("outfilePath2",""+sourcePath);
                    // An empty path means the PNG could not be written, so control falls through
                    // to the failure handling below.
                    String path = saveWatermarkPng();
                    if (!path.equals("")) {
                        // The watermarked result goes to a new file from createVideoFile, and
                        // sourcePath is left as it is.
                        final String outfilePath= fileHelper.createVideoFile(getActivity(), ".mp4").getPath();
                        addWatermarkVideo(sourcePath, path, outfilePath);
                        return;
                    }
                }   catch (Exception | Error e) {
                    e.printStackTrace();
                }
                // No export started: the bar goes and the problem is shown.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getResources().getString(R.string.txt_problem), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }



    /**
     * Overlays the saved watermark PNG at the bottom-right corner of the video at 30% of the video
     * width. On success it opens ShareActivity with the new file; on failure it shows the error
     * dialog.
     */
    private void  addWatermarkVideo(final String path,final String watermarkPath,final String outfilePath) throws IOException {
        MediaMetadataRetriever mediaMetaDataRetriever = new MediaMetadataRetriever();
        mediaMetaDataRetriever.setDataSource(getActivity(),  Uri.parse(path));
        int width = Integer.valueOf(mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.valueOf(mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        long exportDurationMs = Long.parseLong(mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        mediaMetaDataRetriever.release();
        // The metadata width and height are stored before rotation. For 90 or 270 degrees they are
        // swapped so the overlay is placed in the displayed orientation.
        int orientation = MediaHelper.getVideoRotation(requireActivity(),Uri.parse(path));
        if (orientation  == 90 || orientation  == 270) {
            int swap = height;
            height = width;
            width = swap;
        }
        Log.e("MainFrag_VideoView"," Width"+videoView.getWidth()+" Height"+videoView.getHeight());
        Log.e("MainFrag_video"," Width"+width+" Height"+height);
        // The watermark keeps its aspect ratio. On a 1280-wide video with a 4:1 bitmap,
        // scaledWidth is 384 and scaledHeight is 96.
        float ratio = ((float) watermarkBitmap.getWidth()) / ((float) watermarkBitmap.getHeight() );
        float scaledWidth = (float) (width * 30.00 / 100);
        float scaledHeight = scaledWidth / ratio;
        Log.e("MainFrag_watermark"," Width"+scaledWidth+" Height"+scaledHeight);
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.arg("ffmpeg");
        cmd.arg("-i");
        cmd.arg(path);
        cmd.arg("-i");
        cmd.arg(watermarkPath);
        cmd.arg("-filter_complex");
        // [1:v] is the PNG scaled to the computed size and overlaid on input 0. For 1280×720 with
        // the 384×96 example, x = 896 and y = 624, the bottom-right corner.
        cmd.arg("[1:v]scale=" + scaledWidth + ":" + scaledHeight
                + "[scale];[0][scale]overlay=x=" + (width - scaledWidth) + ":y=" + (height - scaledHeight));
        cmd.arg(outfilePath);
        Log.e("cmd", cmd + " ,"+width+" , "+height);
        // The metadata duration is in milliseconds, so multiplying by 1000 puts the progress total
        // on the same scale as the other exec calls.
        runFfmpegWithLog(cmd, exportDurationMs * 1000, new AnimationCallback() {

            @Override
            public void onFailure() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // If errorDialog exists and is already showing, nothing happens. If it has
                        // not been built yet, it is built here. Then it is shown.
                        if (errorDialog == null || errorDialog.isShowing()) {
                            if(errorDialog != null)
                                return;
                            buildErrorDialog();
                        }
                        errorDialog.show();

                    }
                });
            }

            @Override
            public void onSuccess() {
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);

                        try {
                            // Share failures, such as the activity no longer being attached, are
                            // caught and only logged.
                            Intent intent = new Intent(getActivity(), ShareActivity.class);
                            intent.putExtra("imagePath", outfilePath);
                            intent.putExtra("mediaType", "video");
                            startActivity(intent);

                            if (getActivity()instanceof NavigationActivity) {
                                ((NavigationActivity) getActivity()).onEditFinished();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                if (getActivity() == null) return;

                // progress is a fraction, so 0.37 becomes 37.
                final int progressInt = (int) (progress * 100);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Values above 100 are shown as 0.
                        setProgress(progressInt > 100 ? 0 : progressInt);

                    }
                });
            }
        });
    }



    private static void runFfmpegWithLog(FfmpegCommand cmd, long totalTimeMs, AnimationCallback callback) {
        String[] args = cmd.toArray(new String[cmd.size()]);

        Log.e("cmds", "" + args);
        FFmpegCmd.exec(args, totalTimeMs, new AnimationCallback() {


            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }
        });
    }

    /**
     * watermarkFileName is the fixed file name saveWatermarkPng writes in its temp folder.
     */
    String watermarkFileName = "CropVideoWatermark.png";
    /**
     * 
     * MEDIA PLAYERS
     */
    private MediaPlayer audioPlayer;
    /**
     * loadingRunnable is one reused Runnable. setProgress overwrites its percent before each post,
     * so the text shows the latest value when it runs.
     */
    private ProgressTextUpdater loadingRunnable;
    /**
     * handler schedules progressRunnable. uiHandler runs the delayed source change in playVideoUri
     * and the resume seek in onResume.
     */
    Handler handler;
    private Handler uiHandler;
    /**
     * needsReload is set in onCreate and whenever loadVideo makes a path current.
     */
    boolean needsReload;
    /**
     * fileHelper creates the temp and final output files and scans finished outputs into the media
     * store.
     */
    private MediaHelper fileHelper;


    /**
     * These hold the state of the merge in progress. showMergeOptions resets them and then fills
     * them from the chosen clips and quality.
     */
    int audioTrackCount, mergeWidth, mergeHeight;
    boolean mergeHasAudio;

    /**
     * totalDurationMs is the sum of all merge clips' durations in milliseconds, used as the
     * progress total.
     */
    long totalDurationMs;
    String positionText, durationText;
    /**
     * previewSize is the largest box the preview may fill. It is computed on layout from the
     * parent with an eighth of its width taken off each dimension.
     */
    private Point previewSize;
    /**
     * frameSize is previewSize fitted to the preview aspect ratio. It sizes flMain and the
     * watermark.
     */
    Point frameSize;
    /**
     * previewBitmap is a blank, rotated bitmap the size of the video. mCropView uses it as its
     * image so the crop frame matches the video's proportions.
     */
    Bitmap previewBitmap = null;
    boolean layoutFlag = false;

    /**
     * shareShown stops the delayed share step in exportWithMusic from opening ShareActivity twice.
     * onResume clears it.
     */
    private boolean shareShown;

    /**
     * Updates the position and seekbar
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs every 500 ms. It updates the position text and, while the trim range is
            // visible, moves the seek bar and stops at trimEnd.
            if (videoView != null && videoView.isPlaying()) {
                positionText = MediaHelper.formatDuration(String.valueOf(videoView.getCurrentPosition()));
                timeText.setText(positionText + " of " + durationText);
                Log.d("App", "inside_Runnable");
                if (mRangeSeekBarView.getVisibility() == View.VISIBLE) {
                    syncSeekBar(videoView.getCurrentPosition());
                    // Reaching trimEnd pauses through togglePlayback, which also removes this
                    // runnable, and the early return skips the repost, so polling stops.
                    if (videoView.getCurrentPosition() >= trimEnd) {
                        togglePlayback();
                        return;
                    }
                }
            }
            // The runnable reposts itself even when the video is not playing. Only the pause paths
            // remove it.
            handler.postDelayed(progressRunnable, 500);
        }
    };

    @BindView(R.id.timetext)
    TextView timeText;
    /**
     * Adjust the media volume
     */
    private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bars run from 0 to 100 and map linearly, so 40 becomes 0.4.
            float volume = (float) progress / 100;
            if (seekBar == sbVolumeAudio && audioPlayer != null) {
                audioVolume = volume;
                audioPlayer.setVolume(audioVolume, audioVolume);
            } else if (seekBar == sbVolumeVideo) {
                videoVolume = volume;
                videoView.setVolume(videoVolume);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private List seekListeners;

    /**
     * One ButterKnife handler serves all the listed views, and the switch picks the action by view
     * id.
     */
    @OnClick({R.id.addMusic, R.id.back, R.id.cancelCrop, R.id.cancelMusic, R.id.cancelTrim, R.id.cropMusic, R.id.cropOriginal, R.id.cropVideo, R.id.done, R.id.doneCrop, R.id.doneMusic, R.id.doneTrim, R.id.editVideo, R.id.extractAudio, R.id.horizontalFlip, R.id.ivPlayPause, R.id.joinVideo, R.id.leftRotate, R.id.rightRotate, R.id.slowFastVideo, R.id.verticalFlip, R.id.videoToGif, R.id.watermark_rel})
    void onClick(View v) {
        ObjectAnimator animator;
        Animation resizeAnimation;
        // Cases that end with break fall through to updatePlayPauseIcon at the bottom. Cases that
        // return skip it or call it themselves.
        switch (v.getId()) {
            // The request is started on the activity with code 301. The onActivityResult in this
            // fragment handles only codes 1923 and 8989.
            case R.id.addMusic: {
                Intent intent = new Intent(getActivity(), SelectMusicActivity.class);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra("isAdShow", MediaHelper.hasActiveSubscription(getActivity()));
                getActivity().startActivityForResult(intent, 301);
                return;
            }
            // Back and every panel cancel button go to cancelEditing, which closes whichever panel
            // is visible or offers to leave.
            case R.id.back:
            case R.id.cancelCrop:
            case R.id.cancelMusic:
            case R.id.cancelTrim:
                cancelEditing();
                return;
            // Opens the music panel. Like the other panel cases, it schedules a preview resize for
            // the next layout and does nothing while an export is showing the progress bar.
            case R.id.cropMusic: {
                updatePreviewOnLayout(parent);
                if (progressBar.isShown()) return;
                loadFrameThumbs();
                setBackDoneVisible(false);
                animator = ObjectAnimator.ofFloat(musicLayout, "translationY", 0.0f);
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        musicLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Opening passes the hidden-panel height first and parentHeight second. The
                // closing paths pass the two values in the opposite order.
                resizeAnimation = new ResizeAnimation(parent, musicHiddenY, parentHeight);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                break;
            }
            // Toggles the crop source between the current video and originalPath, using the label
            // text to tell which one is showing. It does nothing unless an original video is
            // available.
            case R.id.cropOriginal: {
                if (hasOriginalVideo) {
                    // The label reads crop_original_video when the current video is shown, so this
                    // branch switches to the original.
                    if (cropOriginal.getText().equals(getString(R.string.crop_original_video))) {
                        cropOriginal.setText(getString(R.string.crop_cropped_video));
                        // makeCurrent is false, so originalPath is only previewed and videoPath
                        // stays unchanged. Preset 0 is reapplied because ratioIndex belongs to the
                        // current video.
                        loadVideo(originalPath, true, false);
                        if (ratioAdapter != null) {
                            ratioAdapter.selectedPosition = 0;
                            ratioAdapter.setImageAndFrameTime(originalPath, (videoView.getCurrentPosition() * 1000L));
                            ratioAdapter.setTransform(rotation, flipHorizontal, flipVertical);
                        }
                        CropPreset cropPreset = CropPresets.PRESETS[0];
                        mCropView.setCropMode(cropPreset.cropMode);
                        if (cropPreset.cropMode == CropImageView.CropMode.CUSTOM) {
                            mCropView.setCustomRatio(cropPreset.customRatioX, cropPreset.customRatioY);
                        }
                        mCropView.invalidate();
                        Glide
                                .with(getActivity())
                                .load(originalPath)
                                .apply(new RequestOptions().frame(videoView.getCurrentPosition() * 1000L)
                                        .transform(new RotateFlipTransformation(rotation, flipHorizontal)))
                                .into(cropImage);

                    } else {
                        // Switching back restores the current video and the last chosen preset at
                        // ratioIndex.
                        cropOriginal.setText(getString(R.string.crop_original_video));
                        loadVideo(videoPath, true, false);
                        mCropView.setImageBitmap(previewBitmap);
                        if (ratioAdapter != null) {
                            ratioAdapter.selectedPosition = ratioIndex;
                            ratioAdapter.setImageAndFrameTime(videoPath, (videoView.getCurrentPosition() * 1000L));
                            ratioAdapter.setTransform(rotation, flipHorizontal, flipVertical);
                        }
                        CropPreset cropPreset = CropPresets.PRESETS[ratioIndex];
                        mCropView.setCropMode(cropPreset.cropMode);
                        if (cropPreset.cropMode == CropImageView.CropMode.CUSTOM) {
                            mCropView.setCustomRatio(cropPreset.customRatioX, cropPreset.customRatioY);
                        }
                        mCropView.invalidate();
                        Glide
                                .with(getActivity())
                                .load(videoPath)
                                .apply(new RequestOptions().frame(videoView.getCurrentPosition() * 1000L)
                                        .transform(new RotateFlipTransformation(rotation, flipHorizontal)))
                                .into(cropImage);

                    }
                }
                return;
            }
            // Enters crop mode. It pauses playback, replaces the video with a still frame at the
            // current position, swaps the control rows and slides up the crop panel.
            case R.id.cropVideo: {
                updatePreviewOnLayout(parent);
                if (progressBar.isShown()) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }
                if (getActivity() instanceof HomeActivity)
                    ((HomeActivity) getActivity()).setAdVisible(false);
                else if (getActivity() instanceof SubActivity)
                    ((SubActivity) getActivity()).updateAdVisibility(false);
                // Glide frame times are in microseconds, so the millisecond position is multiplied
                // by 1000.
                ratioAdapter.setImageAndFrameTime(videoPath, (videoView.getCurrentPosition() * 1000L));
                mCropView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.INVISIBLE);
                Glide
                        .with(getActivity())
                        .load(videoPath)
                        .apply(new RequestOptions().frame(videoView.getCurrentPosition() * 1000L))
                        .thumbnail(1f)
                        .into(cropImage);
                cropImage.setVisibility(View.VISIBLE);

                // The crop panel replaces the main controls with the crop controls and shows the
                // seek bar, so the frame can be chosen while cropping.
                mainFragControl.setVisibility(View.GONE);
                cropFragControl.setVisibility(View.VISIBLE);
                seeklayout.setVisibility(View.VISIBLE);
                syncSeekBar(videoView.getCurrentPosition());
                animator = ObjectAnimator.ofFloat(cropLayout, "translationY", 0.0f);
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        cropLayout.setVisibility(View.VISIBLE);
                        cropOriginal.setText(getString(R.string.crop_original_video));
                        cropOriginal.setEnabled(hasOriginalVideo);
                    }
                });
                resizeAnimation = new ResizeAnimation(parent, cropHiddenY, parentHeight);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                break;
            }
            // The top-bar done button starts saveAndShare: copy, mix music, watermark, then share.
            case R.id.done: {
                saveAndShare();
                return;
            }
            // The crop rectangle is in the coordinates of mCropView's image, which previewBitmap
            // sizes to the rotated video dimensions.
            case R.id.doneCrop: {
                RectF resultRect = mCropView.getActualCropRect();
                System.out.println(resultRect);
                applyCropFilters(videoPath, resultRect);
                return;
            }
            // The heights are measured again here rather than reused, because the parent may have
            // been resized since hideLayoutsAndMeasure.
            case R.id.doneMusic: {
                musicLayoutHeight = musicLayout.getHeight();
                parentHeight = parent.getHeight();
                toolHeight = toolLayout.getHeight();
                musicHiddenY = parentHeight - (musicLayoutHeight - toolHeight);
                animator = ObjectAnimator.ofFloat(musicLayout, "translationY", musicLayoutHeight);
                animator.setDuration(100);
                resizeAnimation = new ResizeAnimation(parent, parentHeight, musicHiddenY);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                musicLayout.setVisibility(View.GONE);
                setBackDoneVisible(true);
                break;
            }
            // doneTrim returns immediately. The panel is closed later, when trimListener receives
            // the result.
            case R.id.doneTrim: {
                trimVideo();
                return;
            }
            // Opens the trim panel. It is the only panel that shows mRangeSeekBarView, which lets
            // progressRunnable stop at trimEnd.
            case R.id.editVideo: {
                updatePreviewOnLayout(parent);
                if (progressBar.isShown()) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }
                setBackDoneVisible(false);
                seeklayout.setVisibility(View.VISIBLE);
                mRangeSeekBarView.setVisibility(View.VISIBLE);
                syncSeekBar(videoView.getCurrentPosition());
                animator = ObjectAnimator.ofFloat(trimLayout, "translationY", 0.0f);
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        trimLayout.setVisibility(View.VISIBLE);
                    }
                });
                resizeAnimation = new ResizeAnimation(parent, trimHiddenY, parentHeight);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                break;
            }
            // Opens the extract-audio panel with the seek bar but without the range bar.
            case R.id.extractAudio: {
                updatePreviewOnLayout(parent);
                if (progressBar.isShown()) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }
                setBackDoneVisible(false);
                seeklayout.setVisibility(View.VISIBLE);
                mRangeSeekBarView.setVisibility(View.GONE);
                syncSeekBar(videoView.getCurrentPosition());
                animator = ObjectAnimator.ofFloat(llayoutExtractAudio, "translationY", 0.0f);
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        llayoutExtractAudio.setVisibility(View.VISIBLE);
                    }
                });
                resizeAnimation = new ResizeAnimation(parent, audioHiddenY, parentHeight);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                break;
            }
            // Flips only change the preview and the ratio thumbnails. They are applied to the file
            // when the crop is done.
            case R.id.horizontalFlip: {
                if (!flipHorizontal) {
                    flipHorizontal = true;
                } else {
                    flipHorizontal = false;
                }
                updateCropPreview(videoView.getCurrentPosition());
                if (ratioAdapter != null)
                    ratioAdapter.setTransform(rotation, flipHorizontal, flipVertical);
                return;
            }
            // Play and pause are ignored while an export shows the progress bar.
            case R.id.ivPlayPause: {
                if (progressBar.isShown()) return;
                togglePlayback();
                return;
            }
            // Opening the merge panel resets mergeList to just the current video, so it is always
            // the first clip.
            case R.id.joinVideo: {
                updatePreviewOnLayout(parent);
                if (progressBar.isShown()) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }
                setBackDoneVisible(false);
                seeklayout.setVisibility(View.VISIBLE);
                mRangeSeekBarView.setVisibility(View.GONE);
                syncSeekBar(videoView.getCurrentPosition());
                animator = ObjectAnimator.ofFloat(llayoutMerge, "translationY", 0.0f);
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        llayoutMerge.setVisibility(View.VISIBLE);
                    }
                });
                resizeAnimation = new ResizeAnimation(parent, mergeHiddenY, parentHeight);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                updatePlayPauseIcon();
                mergeList.clear();
                mergeList.add(videoPath);
                setupMergeList();
                return;
            }
            // Rotating left subtracts 90 degrees, then maps negative values to their positive
            // equivalents. For example, 0 becomes −90 and then 270, and 180 becomes 90.
            case R.id.leftRotate: {
                rotation -= 90;
                if (rotation == -270) {
                    rotation = 90;
                } else if (rotation == -180) {
                    rotation = 180;
                } else if (rotation == -90) {
                    rotation = 270;
                }
                if (rotation == 360 || rotation == -360) {
                    rotation = 0;
                }
                // The preview bitmap is rebuilt first so layoutPreview fits the new rotated
                // proportions, and mCropView then gets the new bitmap.
                renderPreviewBitmap();
                layoutPreview(previewSize);
                updateCropPreview(videoView.getCurrentPosition());
                mCropView.setImageBitmap(previewBitmap);

                if (ratioAdapter != null)
                    ratioAdapter.setTransform(rotation, flipHorizontal, flipVertical);
                return;
            }
            // Rotating right adds 90 degrees, and 360 wraps back to 0, so 270 becomes 0.
            case R.id.rightRotate: {
                rotation += 90;
                if (rotation == 360 || rotation == -360) {
                    rotation = 0;
                }
                renderPreviewBitmap();
                layoutPreview(previewSize);
                updateCropPreview(videoView.getCurrentPosition());
                mCropView.setImageBitmap(previewBitmap);
                if (ratioAdapter != null)
                    ratioAdapter.setTransform(rotation, flipHorizontal, flipVertical);
                return;
            }
            // Opens the speed panel. The change itself runs on doneSlowFast, which calls
            // applySpeedChange.
            case R.id.slowFastVideo: {
                updatePreviewOnLayout(parent);
                if (progressBar.isShown()) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }
                setBackDoneVisible(false);
                seeklayout.setVisibility(View.VISIBLE);
                mRangeSeekBarView.setVisibility(View.GONE);
                syncSeekBar(videoView.getCurrentPosition());
                animator = ObjectAnimator.ofFloat(llayoutSlowFast, "translationY", 0.0f);
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        llayoutSlowFast.setVisibility(View.VISIBLE);
                    }
                });
                resizeAnimation = new ResizeAnimation(parent, slowFastHiddenY, parentHeight);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                break;
            }
            // The vertical flip is stored for the crop pass and for the ratio adapter, just like
            // the horizontal flip.
            case R.id.verticalFlip: {
                if (!flipVertical) {
                    flipVertical = true;
                } else {
                    flipVertical = false;
                }

                updateCropPreview(videoView.getCurrentPosition());
                if (ratioAdapter != null)
                    ratioAdapter.setTransform(rotation, flipHorizontal, flipVertical);
                return;
            }
            // Opens the GIF panel. doneGIF starts createGif before it closes the panel.
            case R.id.videoToGif: {
                updatePreviewOnLayout(parent);
                if (progressBar.isShown()) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }
                setBackDoneVisible(false);
                seeklayout.setVisibility(View.VISIBLE);
                mRangeSeekBarView.setVisibility(View.GONE);
                syncSeekBar(videoView.getCurrentPosition());
                animator = ObjectAnimator.ofFloat(llayoutGif, "translationY", 0.0f);
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        llayoutGif.setVisibility(View.VISIBLE);
                    }
                });
                resizeAnimation = new ResizeAnimation(parent, gifHiddenY, parentHeight);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                break;
            }
            // Request code 1923 is the one onActivityResult matches for the premium result.
            case R.id.watermark_rel: {
                Intent purcahseintent = new Intent(getActivity(), PurchasePremiumActivity.class);
                purcahseintent.putExtra("fromActivity", "Watermark");
                startActivityForResult(purcahseintent, 1923);
                return;
            }
            default:
                return;
        }
        // updatePlayPauseIcon runs for the cases that end with break, after their panel animation
        // has started.
        updatePlayPauseIcon();
    }
    /**
     * Registers a one-shot global layout listener, because the view sizes used below are known
     * only after the first layout pass.
     */
    private void setupInitialLayout(final View view) {
        if(view==null)
            return;
        ViewTreeObserver vto = view.getViewTreeObserver();
        if(!vto.isAlive()){
            return;
        }
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = view.getViewTreeObserver();
                // The listener removes itself first, so it runs only once per registration even
                // though layouts repeat.
                vto.removeOnGlobalLayoutListener(this);
                // An eighth of the width is taken off both dimensions. For example, a 1080×1400
                // parent gives a 945×1265 bound.
                previewSize = new Point(view.getWidth() - view.getWidth()/8, view.getHeight()- view.getWidth()/8);
                layoutPreview(previewSize);
                // Order matters here. initTrimRange needs videoDuration from loadVideoInfo in onViewCreated,
                // and hideLayoutsAndMeasure gives the crop view the bitmap that
                // renderPreviewBitmap has just built.
                initTrimRange();
                renderPreviewBitmap();
                hideLayoutsAndMeasure();
                // The seek row and the range bar start hidden, and only the panels that need them
                // show them again.
                seeklayout.setVisibility(View.GONE);
                mRangeSeekBarView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Like setupInitialLayout, but it only refits the preview on the next layout. The panel click
     * handlers call it so the preview follows the parent resize.
     */
    private void updatePreviewOnLayout(final View view) {
        if(view==null)
            return;
        ViewTreeObserver vto = view.getViewTreeObserver();
        if(!vto.isAlive()){
            return;
        }
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = view.getViewTreeObserver();
                vto.removeOnGlobalLayoutListener(this);
                previewSize = new Point(view.getWidth() - view.getWidth()/8, view.getHeight()- view.getWidth()/8);
                layoutPreview(previewSize);

            }
        });
    }

    private void setupListeners() {
        // Any touch on the tool strip hides the scroll hint. Returning false lets the scroll view
        // still handle the touch.
        horizontalSView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rlScroll.setVisibility(View.GONE);
                return false;
            }
        });
        rlScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint scrolls the tool strip 200 px to the right and then hides itself.
                horizontalSView.smoothScrollTo(200, 0);
                rlScroll.setVisibility(View.GONE);
            }
        });
        rlScrollLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToView(horizontalSView, toolLayout);
            }
        });
        tvSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speed mode buttons only set speedMode and swap the highlight colours. The
                // speed level is kept separately.
                speedMode = "slow";
                tvSlow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                tvFast.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkblueColor));
            }
        });
        tvFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedMode = "fast";
                tvFast.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                tvSlow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkblueColor));
            }
        });
        ivSpeedMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button stops at level 1, which means no speed change.
                if (speedIndex != 1) {
                    speedIndex--;
                    tvSpeedValue.setText(getResources().getString(R.string.speed) + " : " + speedIndex + "x");
                }
            }
        });
        ivSpeedPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button stops at level 4, the largest factor applySpeedChange maps.
                if (speedIndex != 4) {
                    speedIndex++;
                    tvSpeedValue.setText(getResources().getString(R.string.speed) + " : " + speedIndex + "x");
                }
            }
        });
        cancelSlowFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEditing();
            }
        });
        doneSlowFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speed change starts before the panel slides away. It runs asynchronously,
                // with the progress bar shown by applySpeedChange.
                applySpeedChange(videoPath);
                ObjectAnimator animator = ObjectAnimator.ofFloat(llayoutSlowFast, "translationY", slowFastLayoutHeight);
                animator.setDuration(100);
                Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, slowFastHiddenY);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                llayoutSlowFast.setVisibility(View.GONE);
                seeklayout.setVisibility(View.GONE);
                mRangeSeekBarView.setVisibility(View.GONE);
                setBackDoneVisible(true);
                updatePlayPauseIcon();
            }
        });
        ivAddVideoToMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker result is appended to mergeList in the callback registered by
                // registerVideoPicker.
                openGalleryPicker();
            }
        });
        tvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quality choice only takes effect when the merge dialog reads qualityName.
                qualityName = "Normal";
                highlightQuality(tvNormal);
            }
        });
        tvMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityName = "Medium";
                highlightQuality(tvMedium);
            }
        });
        tvHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityName = "High";
                highlightQuality(tvHigh);
            }
        });

        doneMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }
                // At least two clips are needed. With fewer, the panel stays open and a warning
                // toast is shown.
                if (mergeList.size() >= 2) {
                    showMergeOptions(mergeList);


                    ObjectAnimator animator = ObjectAnimator.ofFloat(llayoutMerge, "translationY", mergeLayoutHeight);
                    animator.setDuration(100);
                    Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, mergeHiddenY);
                    resizeAnimation.setDuration(500);
                    parent.startAnimation(resizeAnimation);
                    animator.start();
                    llayoutMerge.setVisibility(View.GONE);
                    seeklayout.setVisibility(View.GONE);
                    mRangeSeekBarView.setVisibility(View.GONE);
                    setBackDoneVisible(true);
                    updatePlayPauseIcon();
                } else {
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.merge_warning), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEditing();
            }
        });
        doneGIF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }

                // createGif shows the progress bar and starts the conversion, and the panel is
                // closed right after.
                createGif(videoPath);
                ObjectAnimator animator = ObjectAnimator.ofFloat(llayoutGif, "translationY", gifLayoutHeight);
                animator.setDuration(100);
                Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, gifHiddenY);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                llayoutGif.setVisibility(View.GONE);
                seeklayout.setVisibility(View.GONE);
                mRangeSeekBarView.setVisibility(View.GONE);
                setBackDoneVisible(true);
                updatePlayPauseIcon();
            }
        });
        cancelGIF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEditing();
            }
        });
        doneExtractAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressRunnable);
                }
                // Extraction is attempted only when the file has an audio track. Otherwise a toast
                // explains why nothing happens.
                if(MediaHelper.hasAudio(videoPath)) {
                    extractAudioTrack(videoPath);
                }else{
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.video_sound_warning), Toast.LENGTH_SHORT).show();
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(llayoutExtractAudio, "translationY", audioLayoutHeight);
                animator.setDuration(100);
                Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, audioHiddenY);
                resizeAnimation.setDuration(500);
                parent.startAnimation(resizeAnimation);
                animator.start();
                llayoutExtractAudio.setVisibility(View.GONE);
                seeklayout.setVisibility(View.GONE);
                mRangeSeekBarView.setVisibility(View.GONE);
                setBackDoneVisible(true);
                updatePlayPauseIcon();
            }
        });
        cancelExtractAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEditing();
            }
        });
        videoFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen returns its output under "imagePath" with request code 8989,
                // which onActivityResult loads as the current video.
                Intent i = new Intent(getActivity(), FilterActivity.class);
                i.putExtra("videoPath", videoPath);
                startActivityForResult(i, 8989);
            }
        });
    }

    /**
     * A fresh adapter is built on each call. A tap loads that clip as the current video; a removal
     * drops it and falls back to the first clip.
     */
    private void setupMergeList() {
        mergeAdapter = new MergeAdapter(getActivity(), mergeList, new DualResultListener() {
            @Override
            public void onSuccess(Object positionM, Object action) {
                int position=(Integer) positionM;
                loadVideo((String) mergeList.get(position), true,true);
            }

            @Override
            public void onFailure(Object positionM, Object action) {
                int position=(Integer) positionM;
                // After a removal, selection and playback go back to index 0, which is the video
                // the merge panel started with.
                mergeList.remove(position);
                mergeAdapter.setSelectedPosition(0);
                loadVideo((String) mergeList.get(0), true,true);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvMergeVideos.setLayoutManager(linearLayoutManager);
        rvMergeVideos.setAdapter(mergeAdapter);
    }

    /**
     * Shows the current percentage on the loading label. setProgress posts it to the UI thread.
     */
    private class ProgressTextUpdater implements Runnable {
        private int percent;

        @Override
        public void run() {
            circleLoadingView.setText(percent + "%");
        }
    }

    /**
     * The keys must match the ones read back in onCreate.
     */
    public static Bundle createArgsBundle(String pathVid, String pathAud) {
        Bundle bundle = new Bundle();
        bundle.putString("pathVid", pathVid);
        bundle.putString("pathAud", pathAud);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must come from createArgsBundle. A missing bundle fails here, and a
        // missing pathAud leaves musicPath null, which means no music.
        super.onCreate(savedInstanceState);
        originalPath = getArguments().getString("pathVid");
        musicPath = getArguments().getString("pathAud");
        // Editing starts on the original file. Later operations replace videoPath but leave
        // originalPath unchanged.
        videoPath = originalPath;
        mergeList = new ArrayList();
        uiHandler = new Handler();
        handler = new Handler();
        fileHelper = MediaHelper.getInstance();
        audioVolume = 1f;
        videoVolume = 0f;
        audioLoop = true;
        // needsReload is also set by loadVideo when it makes a path current.
        needsReload = true;
        slideDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                // The CustomVideoView is given the prepared MediaPlayer object.
                videoView.setMediaPlayer(mp);
                // loadVideoInfo in onViewCreated has already set videoDuration when the metadata was
                // readable. This block therefore only fills size, duration and preview from the
                // player when that read failed and left the duration at 0.
                if (videoDuration == 0) {
                    videoDuration = videoView.getDuration();
                    videoWidth = videoView.getVideoWidth();
                    videoHeight = videoView.getVideoHeight();
                    durationText = MediaHelper.formatDuration(String.valueOf(videoDuration));
                    timeText.setText(positionText + " of " + durationText);
                    renderPreviewBitmap();
                    layoutPreview(previewSize);
                    mCropView.setImageBitmap(previewBitmap);
                }

                // After preparing, playback starts, position polling begins 100 ms later, and the
                // music player is created only if none exists, so reloading the video does not
                // restart the music.
                videoView.setVolume(videoVolume);
                videoView.start();
                handler.postDelayed(progressRunnable,100);
                if (audioPlayer == null) prepareMusicPlayer();
                updatePlayPauseIcon();
                sbVolumeVideo.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Hides the banner on whichever host activity type is attached. Other hosts are left alone.
     */
    public void hideAdBanner() {
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setAdVisible(false);
        else if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).updateAdVisibility(false);
    }
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // When the video ends, the music is paused and rewound so both start together on the
            // next play.
            if (audioPlayer!= null && audioPlayer.isPlaying())
            {
                audioPlayer.pause();
                audioPlayer.seekTo(0);
            }
            handler.removeCallbacks(progressRunnable);
            // The label is pinned to "duration of duration", because polling has stopped and would
            // not show the last position.
            timeText.setText(durationText + " of " + durationText);
            updatePlayPauseIcon();

        }
    };

    /**
     * The position is saved before the player stops. onResume reloads the file and seeks back when the
     * saved value is not 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        savedPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            videoView.pause();

            handler.removeCallbacks(progressRunnable);
        }
        videoView.stopPlayback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((NavigationActivity) getActivity()).getSupportActionBar().hide();
        ((NavigationActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((NavigationActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((NavigationActivity) getActivity()).setEditorActive(true);
        // The edit screen hides the ad banner for both host types before the layout is inflated.
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setAdVisible(false);
        else if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).updateAdVisibility(false);
        View binded= inflater.inflate(R.layout.frag_main, container, false);
        // Binds all @BindView fields and @OnClick handlers to the inflated layout. Every view
        // access below depends on this line.
        new MainFrag_ViewBinding(this, binded);
        ivForward.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        pulseAnimator = PulseAnimator.getInstance();
        pulseAnimator.playPulse(ivForward, null);
        // The GIF panel consumes all touches, so taps on it do not reach the views underneath.
        llayoutGif.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The order of the array sets the order in which loadFrameThumbs fills the thumbnail
        // strip.
        thumbViews = new ImageView[]{image_one, image_two, image_three, image_four, image_five, image_six, image_seven, image_eight};
        radioGroupWithOrWithoutAudio.check(R.id.radioWithAudio);
        // withAudio is read by applySpeedChange, and an audio-less speed change drops the sound
        // even when the file has it.
        radioGroupWithOrWithoutAudio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioWithAudio) {
                    withAudio=true;
                }
                else if (checkedId == R.id.radioWithoutAudio) {
                    withAudio=false;
                }

        }
        });
        tvSpeedValue.setText(getResources().getString(R.string.speed)+":1x");
        radioGroupMerge.check(R.id.radioWithAudioMerge);
        radioGroupMerge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroupMerge.check(checkedId);
                if (checkedId == R.id.radioWithAudioMerge) {
                    mergeWithAudio=true;
                }
                else if (checkedId == R.id.radioWithoutAudioMerge) {
                    mergeWithAudio=false;
                }

            }
        });

        // The speed buttons are tinted with the accent colour.
        ivSpeedPlus.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorAccent));
        ivSpeedMinus.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorAccent));
        setupListeners();
        return binded;
    }

    /**
     * Ends the running watermark swap chain: its pending swap and its animators, whose listener is
     * removed first so that the cancel schedules no further swap.
     */
    private void stopWatermarkAnimation() {
        watermarkHandler.removeCallbacksAndMessages(null);
        if (inAnimator != null) {
            inAnimator.removeAllListeners();
            inAnimator.cancel();
            outAnimator.cancel();
        }
    }

    /**
     * Alternates the watermark image and the "tap to remove" text by swapping the animator
     * targets. It needs the animators created in layoutPreview, and the in-animator's end listener
     * calls it again after one second.
     */
    public void toggleWatermarkAnimation() {
        if(!watermarkToggle) {
            outAnimator.setTarget(ivWatermark);
            inAnimator.setTarget(watermark_text);
            outAnimator.start();
            inAnimator.start();
            watermarkToggle= true;
        }else{
            outAnimator.setTarget(watermark_text);
            inAnimator.setTarget(ivWatermark);
            outAnimator.start();
            inAnimator.start();
            watermarkToggle= false;
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The watermark is on for non-subscribers and off for subscribers.
        if(! MediaHelper.hasActiveSubscription(getActivity()))
        {
            watermarkEnabled= true;
        }else
        {
            watermarkEnabled =false;
        }

        // The horizontal ratio list gets an overscroll effect and its adapter before any crop can
        // open.
        cropRecycle.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(cropRecycle, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        setupRatioAdapter();
        cropFragControl.setVisibility(View.GONE);
        mainFragControl.setVisibility(View.VISIBLE);
        mVideoProgressIndicator.setVisibility(View.INVISIBLE);
        try {
            // The metadata is read before the layout listener is registered, because initTrimRange
            // and renderPreviewBitmap in that listener need the duration and size.
            loadVideoInfo(videoPath, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The seek bar and timeline margins are set from the thumb sizes so their tracks line up
        // under the range bar.
        alignSeekBars();
        setupInitialLayout(parent);
        videoView.setPlayPauseListener(playPauseListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.requestFocus();
        // Playback starts 100 ms later through playVideoUri, and preparedListener then starts the
        // video.
        playVideoUri(Uri.fromFile(new File(videoPath)));
        // A tap on the video toggles playback, except while cropping. Returning true consumes
        // every touch event on the video.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(cropLayout.getVisibility()!= View.VISIBLE)
                    onClick(ivPlayPause);
                }
                return true;

            }
        });

        // Moving a range thumb updates trimStart or trimEnd, and starting a drag pauses playback.
        mRangeSeekBarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int pos, float trigger) {
                onRangeThumbMoved(pos, trigger);
            }
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int pos, float trigger) {
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int pos, float trigger) {
                pauseIfPlaying();
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, int pos, float trigger) {
            }
        });
        seekListeners = new ArrayList();
        seekListeners.add(new OnProgressVideoListener() {
            @Override
            public void updateProgress(int currentPos, int startPos, float trigger) {
            }
        });
        seekListeners.add(mVideoProgressIndicator);
        // Both volume bars start at 100 and stay disabled until a player is ready. onPrepared
        // enables the video bar, and the music player's prepare listener enables the audio bar.
        sbVolumeAudio.setProgress(100);
        sbVolumeAudio.setEnabled(false);
        sbVolumeAudio.setOnSeekBarChangeListener(volumeListener);
        sbVolumeVideo.setProgress(100);
        sbVolumeVideo.setEnabled(false);
        sbVolumeVideo.setOnSeekBarChangeListener(volumeListener);
        // This replaces the 0 set in onCreate, so the video starts at full volume.
        videoVolume = 1f;
        videoView.setVolume(videoVolume);
        // The seek bar and the music-panel slider share seekToProgress. Only user drags move the
        // video.
        mHolderTopView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekToProgress(progress, fromUser);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        music_handler.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekToProgress(progress, fromUser);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Handles trim callbacks. Start shows the progress bar; a result reloads the trimmed file,
        // deletes the replaced intermediate and closes the trim panel; cancel and error hide the
        // bar.
        trimListener = new OnTrimVideoListener() {
            @Override
            public void onTrimStarted() {
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressBar();
                    }
                });
            }

            @Override
            public void getResult(final Uri contentUri) {
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // The old current file is deleted only if it is not the original, the new
                        // result is not the same path, and the new result is not the original. For
                        // example, after an earlier trim, videoPath is a temp file that the new
                        // result replaces.
                        if (!videoPath.equals(contentUri.getPath()) && !originalPath.equals(contentUri.getPath()) && !originalPath.equals(videoPath)) {
                            MediaHelper.getInstance().deleteFile(videoPath);
                        }
                        loadVideo(contentUri.getPath(), true, true);
                        mCropView.setImageBitmap(previewBitmap);
                        // The heights are measured again because the parent may have changed size
                        // since the panel opened.
                        trimLayoutHeight = trimLayout.getHeight();
                        parentHeight = parent.getHeight();
                        toolHeight = toolLayout.getHeight();
                        trimHiddenY = parentHeight - (trimLayoutHeight - toolHeight);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(trimLayout, "translationY", trimLayoutHeight);
                        animator.setDuration(100);
                        Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, trimHiddenY);
                        resizeAnimation.setDuration(500);
                        parent.startAnimation(resizeAnimation);
                        animator.start();
                        trimLayout.setVisibility(View.GONE);
                        seeklayout.setVisibility(View.GONE);
                        mRangeSeekBarView.setVisibility(View.GONE);
                        setBackDoneVisible(true);
                        updatePlayPauseIcon();
                        if (getActivity() instanceof NavigationActivity) {
                            ((NavigationActivity) getActivity()).onEditFinished();
                        }
                    }
                });
            }

            @Override
            public void cancelAction() {
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onError(final String reason) {
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        // For subscribers the watermark overlay is removed right away, without waiting for
        // layoutPreview.
        if (!watermarkEnabled) {
            try {
                watermark_rel.clearAnimation();
                watermark_rel.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The merge picker launcher is registered once the view exists. openGalleryPicker relies
        // on it.
        registerVideoPicker();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1923 result carries "value". "watchAds" removes the watermark outright; any other
        // value removes it only when a subscription is active.
        if (requestCode == 1923) {
            if(data==null)
                return;
            Bundle extras = data.getExtras();
            String val = extras.getString("value");
            extras.getString("from");
            if (val.equals("watchAds"))
                hideWatermarkIfPremium(true);
            else
                hideWatermarkIfPremium(false);
        }else if (requestCode == 8989 && resultCode == Activity.RESULT_OK) {
            if(data==null)
                return;
            // The filter output becomes the current video, and the crop view gets the rebuilt
            // preview bitmap.
            loadVideo( data.getStringExtra("imagePath"), true,true);
            mCropView.setImageBitmap(previewBitmap);
        }
    }

    /**
     * Resets all three quality labels to the normal colour, then highlights the selected one.
     */
    private void highlightQuality(TextView selectedQualityView) {
        tvNormal.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightblueColor));
        tvMedium.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightblueColor));
        tvHigh.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightblueColor));
        selectedQualityView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

    }


    private MergeAdapter mergeAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Clearing shareShown lets a later music export open ShareActivity again.
        shareShown = false;
        hideAdBanner();

        if (savedPosition != 0) {
            playVideoUri(Uri.fromFile(new File(videoPath)));
            // playVideoUri sets the source 100 ms from now, which clears any earlier seek, so the
            // seek is posted to follow it.
            final int resumePosition = (int) savedPosition;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.seekTo(resumePosition);
                }
            }, 100);
            savedPosition = 0;
        }

        updatePlayPauseIcon();
    }

    /**
     * The play button is hidden in crop mode. Otherwise it shows the play image while paused and
     * no image while playing.
     */
    final void updatePlayPauseIcon() {

        if(cropLayout.getVisibility()==View.VISIBLE)
            ivPlayPause.setVisibility(View.GONE);
        else
            ivPlayPause.setVisibility(View.VISIBLE);

        ivPlayPause.setImageResource(videoView.isPlaying() ? 0 : R.drawable.selector_play);
    }

    /**
     * Shows the last built dialog if it is not already showing. It does nothing when none has been
     * built.
     */
    private void showDialog() {
        if(dialog!=null)
        {if(!dialog.isShowing())
            dialog.show();
        }

    }

    // To  dismiss  dialog  if its  showing
    // Used for back  pressed
    private void dismissDialog() {
        if(dialog!=null) {
            if(dialog.isShowing())
                dialog.dismiss();
        }
    }
    /**
     * Blocked while an export shows the progress bar. Otherwise it closes the first visible panel
     * in the fixed order crop, trim, music, speed, merge, GIF, audio, and with no panel open it
     * offers to leave.
     */
    public void cancelEditing() {
        if(progressBar.getVisibility()== View.VISIBLE)
            return;
        if (cropLayout.getVisibility() == View.VISIBLE) {
            // Cancelling a crop drops the rotation and the flips. resetCropState clears the flips
            // and brings the video back.
            rotation = 0;
            resetCropState();
            // If the original was being previewed, the label is restored and the current video is
            // reloaded, which also rebuilds the preview. Otherwise only the preview is rebuilt
            // without rotation.
            if (hasOriginalVideo && cropOriginal.getText().equals(getString(R.string.crop_cropped_video))) {
                cropOriginal.setText(getString(R.string.crop_original_video));
                loadVideo(videoPath, true, false);
            } else {
                renderPreviewBitmap();
                layoutPreview(previewSize);
            }
            mCropView.setImageBitmap(previewBitmap);
            ObjectAnimator animator = ObjectAnimator.ofFloat(cropLayout, "translationY", cropLayoutHeight);
            animator.setDuration(100);
            Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, cropHiddenY);
            resizeAnimation.setDuration(500);
            parent.startAnimation(resizeAnimation);
            animator.start();
            cropLayout.setVisibility(View.GONE);
            seeklayout.setVisibility(View.GONE);
            mCropView.setVisibility(View.GONE);
            mainFragControl.setVisibility(View.VISIBLE);
            cropFragControl.setVisibility(View.GONE);
            updatePlayPauseIcon();
            if (getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).setAdVisible(false);
            else if (getActivity() instanceof SubActivity)
                ((SubActivity) getActivity()).updateAdVisibility(false);
        } else if (trimLayout.getVisibility() == View.VISIBLE) {
            // Cancelling the trim keeps trimStart and trimEnd, so reopening the panel shows the
            // same range.
            ObjectAnimator animator = ObjectAnimator.ofFloat(trimLayout, "translationY", trimLayoutHeight);
            animator.setDuration(100);
            Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, trimHiddenY);
            resizeAnimation.setDuration(500);
            parent.startAnimation(resizeAnimation);
            animator.start();
            trimLayout.setVisibility(View.GONE);
            seeklayout.setVisibility(View.GONE);
            mRangeSeekBarView.setVisibility(View.GONE);
            setBackDoneVisible(true);
            updatePlayPauseIcon();
        } else if (musicLayout.getVisibility() == View.VISIBLE) {
            // Cancelling the music panel discards the selected track, releasing its player and
            // restoring the add-music label.
            if (musicPath != null) {
                if (audioPlayer != null) {
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                }
                musicPath = null;
                addMusic.setText(getActivity().getResources().getString(R.string.add_music));
            }
            sbVolumeAudio.setEnabled(false);
            // The video is set back to its own volume, since no music will play over it.
            videoView.setVolume(videoVolume);
            ObjectAnimator animator = ObjectAnimator.ofFloat(musicLayout, "translationY", musicLayoutHeight);
            animator.setDuration(100);
            Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, musicHiddenY);
            resizeAnimation.setDuration(500);
            parent.startAnimation(resizeAnimation);
            animator.start();
            musicLayout.setVisibility(View.GONE);
            setBackDoneVisible(true);
            updatePlayPauseIcon();
        }
        else if (llayoutSlowFast.getVisibility() == View.VISIBLE)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llayoutSlowFast, "translationY", slowFastLayoutHeight);
            animator.setDuration(100);
            Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, slowFastHiddenY);
            resizeAnimation.setDuration(500);
            parent.startAnimation(resizeAnimation);
            animator.start();
            llayoutSlowFast.setVisibility(View.GONE);
            seeklayout.setVisibility(View.GONE);
            mRangeSeekBarView.setVisibility(View.GONE);
            setBackDoneVisible(true);
            updatePlayPauseIcon();
        }else if (llayoutMerge.getVisibility() == View.VISIBLE)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llayoutMerge, "translationY", mergeLayoutHeight);
            animator.setDuration(100);
            Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, mergeHiddenY);
            resizeAnimation.setDuration(500);
            parent.startAnimation(resizeAnimation);
            animator.start();
            llayoutMerge.setVisibility(View.GONE);
            seeklayout.setVisibility(View.GONE);
            mRangeSeekBarView.setVisibility(View.GONE);
            setBackDoneVisible(true);
            updatePlayPauseIcon();
        }else if (llayoutGif.getVisibility() == View.VISIBLE)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llayoutGif, "translationY", gifLayoutHeight);
            animator.setDuration(100);
            Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, gifHiddenY);
            resizeAnimation.setDuration(500);
            parent.startAnimation(resizeAnimation);
            animator.start();
            llayoutGif.setVisibility(View.GONE);
            seeklayout.setVisibility(View.GONE);
            mRangeSeekBarView.setVisibility(View.GONE);
            setBackDoneVisible(true);
            updatePlayPauseIcon();
        }
        else if (llayoutExtractAudio.getVisibility() == View.VISIBLE)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llayoutExtractAudio, "translationY", audioLayoutHeight);
            animator.setDuration(100);
            Animation resizeAnimation = new ResizeAnimation(parent, parentHeight, audioHiddenY);
            resizeAnimation.setDuration(500);
            parent.startAnimation(resizeAnimation);
            animator.start();
            llayoutExtractAudio.setVisibility(View.GONE);
            seeklayout.setVisibility(View.GONE);
            mRangeSeekBarView.setVisibility(View.GONE);
            setBackDoneVisible(true);
            updatePlayPauseIcon();
        } else {
            // With no panel open, playback pauses and a freshly built exit dialog is shown.
            if (videoView.isPlaying()) {
                videoView.pause();
                handler.removeCallbacks(progressRunnable);
            }
            updatePlayPauseIcon();
            buildExitDialog();
            showDialog();
        }
    }
    /**
     * Builds a non-cancelable exit dialog into dialog. "yes" finishes the activity with its
     * transition; "cancel" only dismisses.
     */
    public void buildExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);

        View view = View.inflate(getActivity(), R.layout.dialogexit, null);
        dialogBuilder.setView(view);
        View cancel = view.findViewById(R.id.cancel);
        View yes = view.findViewById(R.id.yes);
        RelativeLayout adLayout = view.findViewById(R.id.adlayout);
        adLayout.setVisibility(View.GONE);
        TextView txtMsg = view.findViewById(R.id.txtMsg);
        txtMsg.setText(getActivity().getResources().getString(R.string.txt_leave));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();

            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                getActivity().supportFinishAfterTransition();
            }
        });
        dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Builds the error dialog with a single OK button that dismisses it. The cancel view is hidden
     * and given an empty click handler.
     */
    public void buildErrorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);

        View view = View.inflate(getActivity(), R.layout.dialogexit, null);
        dialogBuilder.setView(view);
        TextView txtHeader = view.findViewById(R.id.txtHeader);
        TextView txtMsg = view.findViewById(R.id.txtMsg);
        View cancel = view.findViewById(R.id.cancel);
        View yes = view.findViewById(R.id.yes);
        RelativeLayout adLayout = view.findViewById(R.id.adlayout);
        adLayout.setVisibility(View.GONE);
        txtHeader.setText(getActivity().getResources().getString(R.string.txtError));
        txtMsg.setText(getActivity().getResources().getString(R.string.txt_error_des));
        TextView txtYes = view.findViewById(R.id.txtYes);
        txtYes.setText(getActivity().getResources().getString(R.string.ok));
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

        errorDialog = dialogBuilder.create();

        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The bar is made visible if it was GONE, and the percentage is reset to 0 for the new task.
     */
    private void showProgressBar() {
        if (progressBar.getVisibility() == View.GONE)
            progressBar.setVisibility(View.VISIBLE);
        setProgress(0);
    }


    /**
     * Builds a blank bitmap the size of the video, rotated by rotation, so previewWidth and
     * previewHeight take the rotated proportions. For example, 1920×1080 at 90 degrees gives
     * 1080×1920.
     */
    public void renderPreviewBitmap() {
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        // It returns early only when both dimensions are non-positive. If just one is zero,
        // createBitmap throws IllegalArgumentException, which is caught below.
        if (videoWidth <= 0 && videoHeight <= 0) return;
        try {
            Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            previewBitmap = Bitmap.createBitmap(bitmap, 0, 0, videoWidth, videoHeight,
                    matrix, true);
            // The unrotated source is recycled after the rotated copy is made. previewBitmap is
            // kept.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IllegalArgumentException argument) {
            argument.printStackTrace();
        }
        // If bitmap creation failed, the previous preview dimensions are kept.
        if (previewBitmap != null) {
            previewWidth = previewBitmap.getWidth();
            previewHeight = previewBitmap.getHeight();
        }
    }

    /**
     * Clears the flips and the still-frame overlay and shows the video again. rotation is left
     * alone, so callers reset it separately.
     */
    public void resetCropState() {
        flipVertical = false;
        flipHorizontal = false;

        videoView.requestLayout();
        cropImage.setScaleY(1f);
        cropImage.setScaleX(1f);

        cropImage.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);

        cropImage.setImageBitmap(null);
        if (ratioAdapter != null)
            ratioAdapter.setTransform(rotation, flipHorizontal, flipVertical);
    }

    private void syncSeekBar(int positionMs) {
        if (videoDuration > 0) {
            // The seek bar works in thousandths of the duration: 30,000 ms of 120,000 gives 250.
            // The product is computed as long because positionMs × 1000 in int overflows past 2,147,483 ms.
            // A duration of 0 leaves the bar untouched.
            long position = (positionMs * 1000L) / videoDuration;
            mHolderTopView.setProgress((int) position);
        }
    }
    /**
     * Chooses the current video or the original according to the cropOriginal label, and loads the
     * frame at posMs. It skips Glide's disk cache, so each seek decodes a fresh frame.
     */
    private void updateCropPreview(int posMs) {
        String path = videoPath;
        if (hasOriginalVideo)
            path = cropOriginal.getText().equals(getString(R.string.crop_original_video)) ? videoPath : originalPath;
        Glide.with(getActivity())
                .load(path)
                .apply(new RequestOptions().frame(posMs * 1000L).transform(new RotateFlipTransformation(rotation, flipHorizontal)).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(cropImage);
        cropImage.requestLayout();
    }

    /**
     * Hides the watermark when a subscription is active or when justPrem is true. Once hidden,
     * layoutPreview does not show it again.
     */
    public void hideWatermarkIfPremium(boolean justPrem) {
        if (MediaHelper.hasActiveSubscription(getActivity()) || justPrem){
            watermarkEnabled = false;
            watermark_rel.clearAnimation();
            watermark_rel.setVisibility(View.GONE);
        }
    }


    /**
     * relayout refits the preview to the new proportions. makeCurrent makes the path the edited
     * video; without it the file is only previewed.
     */
    public void loadVideo(String path, boolean relayout, boolean makeCurrent) {
        if(makeCurrent) {
            needsReload = true;
            videoPath = path;
        }
        // The music is rewound so it starts together with the reloaded video.
        if (audioPlayer != null)
            audioPlayer.seekTo(0);
        try {
            loadVideoInfo(path, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        renderPreviewBitmap();
        if (relayout) {
            layoutPreview(previewSize);
        }
        // runOnUiThread runs at once when already on the UI thread, and otherwise posts, so the
        // source change happens on the UI thread either way.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                playVideoUri(Uri.fromFile(new File(path)));

            }
        });
    }

    /**
     * Fits the preview frame into maxBound. For non-subscribers it also sizes and places the
     * watermark and starts its alternating animation.
     */
    public void layoutPreview(Point maxBound) {
        // The old watermark chain is stopped first, so no pending toggle runs against the
        // animators that are about to be replaced.
        stopWatermarkAnimation();
        frameSize = fitSize(new Point(previewWidth, previewHeight), maxBound);
        ViewGroup.LayoutParams params = flMain.getLayoutParams();
        params.width = frameSize.x;
        params.height = frameSize.y;
        flMain.setLayoutParams(params);
        if (!MediaHelper.hasActiveSubscription(getActivity()) && watermarkEnabled) {
            watermarkBitmap = MediaHelper.createWatermarkBitmap(getActivity(),frameSize.x,1.0f);
            ivWatermark.setImageBitmap(watermarkBitmap);
            watermark_rel.setVisibility(View.VISIBLE);
            float ratio = ((float) watermarkBitmap.getWidth()) / ((float) watermarkBitmap.getHeight() );
            float scaledWidth = (float) (frameSize.x * 30.00 / 100);
            float scaledHeight = scaledWidth / ratio;
            // The watermark takes 30% of the frame width at the bitmap's aspect ratio. For
            // example, a 900 px frame gives a width of 270.
            FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams((int)scaledWidth, (int)scaledHeight);
            watermark_rel.setLayoutParams(thumbParams);
            // The watermark sits at the bottom-right corner, inset by the pir_watermark_margin
            // dimension on both axes.
            watermark_rel.setX(frameSize.x - scaledWidth - getResources().getDimension(R.dimen.pir_watermark_margin));
            watermark_rel.setY(frameSize.y - scaledHeight - getResources().getDimension(R.dimen.pir_watermark_margin));
            watermark_text.setText(getResources().getString(R.string.tap_to_remove));
            outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.out_animation);
            inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.in_animation);
            inAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Each in-animation end schedules the next toggle after 1000 ms on
                    // watermarkHandler, so stopWatermarkAnimation can cancel it.
                    watermarkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        toggleWatermarkAnimation();
                        }
                    }, 1000);
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            toggleWatermarkAnimation();
        }
        else {
            watermark_rel.clearAnimation();
            watermark_rel.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without musicPath. Otherwise it releases any previous player and prepares a new
     * one. Start, looping and enabling the volume bar happen in its prepared listener.
     */
    public void prepareMusicPlayer() {
        if (musicPath == null) return;
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        audioPlayer = new MediaPlayer();
        audioPlayer.setVolume(audioVolume, audioVolume);
        audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                audioPlayer.start();
                if (audioLoop)
                    audioPlayer.setLooping(true);
                sbVolumeAudio.setEnabled(true);
            }
        });
        // A data source or prepare failure is only logged, which leaves a player that never
        // starts.
        try {
            audioPlayer.setDataSource(musicPath);
            audioPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 0–1 volume is shown on the 0–100 bar, so 0.8 becomes 80. A null path means no music and
     * switches the label back to "add".
     */
    public void onMusicSelected(String path, float volume, boolean loop) {
        audioLoop = loop;
        audioVolume = volume;
        sbVolumeAudio.setProgress((int) (volume * 100));
        musicPath = path;
        if (path != null) {
            addMusic.setText(getActivity().getResources().getString(R.string.txt_changeMusic));
        } else {
            addMusic.setText(getActivity().getResources().getString(R.string.txt_addMusic));
        }
        // savedPosition is cleared so onResume does not seek away from the restart at 0.
        savedPosition = 0;
        videoView.seekTo(0);
        videoView.start();
        prepareMusicPlayer();
    }

    /**
     * Only user drags seek. Programmatic progress changes from syncSeekBar come back here with
     * fromUser false and are ignored.
     */
    private  void seekToProgress(int progress, boolean fromUser) {
        // progress is in thousandths of the duration. The long math gives 250 of 120,000 ms =
        // 30,000 ms without int overflow.
        int positionMs = (int) ((long) videoDuration * progress / 1000L);
        if (fromUser) {
            syncSeekBar(positionMs);
            videoView.seekTo(positionMs);
            // In crop mode the still frame and the ratio thumbnails follow the seek, because the
            // video itself is hidden.
            if (cropLayout.getVisibility() == View.VISIBLE) {
                if (ratioAdapter != null) {
                    ratioAdapter.setFrameTime(positionMs * 1000L);
                }
                    updateCropPreview(positionMs);
            }
        }
    }
    /**
     * Offsets the seek bar by the range thumb width minus half its own thumb, so the centres line
     * up. For example, a 40 px range thumb and a 30 px seek thumb give 25 px margins. The timeline
     * is inset by the full range thumb width.
     */
    private void  alignSeekBars() {
        int rangeThumbWidth = mRangeSeekBarView.getThumbs().get(0).getWidthBitmap();
        int seekThumbHalfWidth = mHolderTopView.getThumb().getMinimumWidth() / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolderTopView.getLayoutParams();
        lp.setMargins(rangeThumbWidth - seekThumbHalfWidth, 0, rangeThumbWidth - seekThumbHalfWidth, 0);//set margin
        mHolderTopView.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) mTimeLineView.getLayoutParams();
        lp.setMargins(rangeThumbWidth, 0, rangeThumbWidth, 0);//set margin
        mTimeLineView.setLayoutParams(lp);
    }

    // Starts the selection in the middle for long videos, otherwise selects the whole video
    private void initTrimRange() {
        // Videos of 3,000,000 ms or longer get a 3,000,000 ms window centred on the middle. For
        // example, 4,000,000 ms gives 500,000–3,500,000, with thumbs at 12% and 87% after integer
        // division.
        if (videoDuration >= 3000000) {
            trimStart = videoDuration / 2 - 1500000;
            trimEnd = videoDuration / 2 + 1500000;
            mRangeSeekBarView.setThumbValue(0, trimStart * 100 / videoDuration);
            mRangeSeekBarView.setThumbValue(1, trimEnd * 100 / videoDuration);
        } else {
            trimStart = 0;
            trimEnd = videoDuration;
        }
        syncSeekBar(trimStart);
        videoView.seekTo(trimStart);
        // trimLength starts as the full duration, and onRangeThumbMoved replaces it with end −
        // start.
        trimLength = videoDuration;
        mRangeSeekBarView.initMaxWidth();
    }

    // OnClick for Play/Pause icon
    private void togglePlayback() {
        // Pausing also stops position polling. Playing restarts polling after 100 ms.
        if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressRunnable);
        } else {
            // With the trim range visible and the position at or past trimEnd, playback restarts
            // from trimStart.
            if (mRangeSeekBarView.getVisibility() == View.VISIBLE && videoView.getCurrentPosition()>=trimEnd)
                videoView.seekTo(trimStart);
                // After a range change, the first play seeks to trimStart.
                if(trimReset) {
                    trimReset=false;
                    videoView.seekTo(trimStart);
                }
            videoView.start();
            handler.postDelayed(progressRunnable, 100);
        }
        updatePlayPauseIcon();
    }

    /**
     * Can be called from any thread. The percent is written, then the label update runs on the UI
     * thread.
     */
    final void setProgress(int progress) {
        if (loadingRunnable == null) {
            loadingRunnable = new ProgressTextUpdater();
        }
        loadingRunnable.percent = progress;
        getActivity().runOnUiThread(loadingRunnable);
    }

    /**
     * pos 0 is the start thumb, which also seeks the video, and pos 1 is the end thumb. trigger is
     * a percentage, so 25 on a 60,000 ms video gives 15,000 ms.
     */
    private void onRangeThumbMoved(int pos, float trigger) {
        switch (pos) {
            case 0:
                trimStart = (int) ((videoDuration * trigger) / 100f);
                videoView.seekTo(trimStart);
                break;
            case 1:
                trimEnd = (int) ((videoDuration * trigger) / 100f);
                break;
        }
        // Marks the range as changed, so the next play starts from trimStart.
        trimReset=true;
        syncSeekBar(trimStart);
        trimLength = trimEnd - trimStart;
    }

    /**
     * Pauses and stops polling when playing, then refreshes the icon in either case.
     */
    private void pauseIfPlaying() {
        if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressRunnable);
        }
        updatePlayPauseIcon();
    }

    /**
     * Must run after layout, when the heights are real. It records every panel's height, pushes
     * each panel down by that amount, hides them all, and derives each hidden-Y value.
     */
    private void hideLayoutsAndMeasure() {
        mCropView.setImageBitmap(previewBitmap);
        mCropView.setCropMode(CropPresets.PRESETS[0].cropMode);
        mCropView.setVisibility(View.GONE);
        musicLayoutHeight = musicLayout.getHeight();
        trimLayoutHeight = trimLayout.getHeight();
        cropLayoutHeight = cropLayout.getHeight();
        slowFastLayoutHeight = llayoutSlowFast.getHeight();
        mergeLayoutHeight = llayoutMerge.getHeight();
        gifLayoutHeight = llayoutGif.getHeight();
        audioLayoutHeight = llayoutExtractAudio.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(cropLayout, "translationY", cropLayoutHeight);
        animator.setDuration(100);
        animator.start();
        animator = ObjectAnimator.ofFloat(musicLayout, "translationY", musicLayoutHeight);
        animator.setDuration(100);
        animator.start();
        animator = ObjectAnimator.ofFloat(trimLayout, "translationY", trimLayoutHeight);
        animator.setDuration(100);
        animator.start();
        animator = ObjectAnimator.ofFloat(llayoutSlowFast, "translationY", slowFastLayoutHeight);
        animator.setDuration(100);
        animator.start();
        animator = ObjectAnimator.ofFloat(llayoutMerge, "translationY", mergeLayoutHeight);
        animator.setDuration(100);
        animator.start();
        animator = ObjectAnimator.ofFloat(llayoutGif, "translationY", gifLayoutHeight);
        animator.setDuration(100);
        animator.start();
        animator = ObjectAnimator.ofFloat(llayoutExtractAudio, "translationY", audioLayoutHeight);
        animator.setDuration(100);
        animator.start();
        cropLayout.setVisibility(View.GONE);
        trimLayout.setVisibility(View.GONE);
        musicLayout.setVisibility(View.GONE);
        llayoutSlowFast.setVisibility(View.GONE);
        llayoutMerge.setVisibility(View.GONE);
        llayoutGif.setVisibility(View.GONE);
        llayoutExtractAudio.setVisibility(View.GONE);
        parentHeight = parent.getHeight();
        toolHeight = toolLayout.getHeight();
        // For example, a parent of 1500 px with a 400 px panel and a 150 px tool row gives 1500 −
        // 250 = 1250.
        cropHiddenY = parentHeight - (cropLayoutHeight - toolHeight);
        trimHiddenY = parentHeight - (trimLayoutHeight - toolHeight);
        musicHiddenY = parentHeight - (musicLayoutHeight - toolHeight);
        slowFastHiddenY = parentHeight - (slowFastLayoutHeight - toolHeight);
        mergeHiddenY = parentHeight - (mergeLayoutHeight - toolHeight);
        gifHiddenY = parentHeight - (gifLayoutHeight - toolHeight);
        audioHiddenY = parentHeight - (audioLayoutHeight - toolHeight);
    }

    /**
     * The back and done buttons are hidden while a panel is open and shown again when it closes.
     */
    private void setBackDoneVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        back.setVisibility(vis);
        done.setVisibility(vis);
    }


    /**
     * Built once with a tap handler; later calls only refresh it. The adapter is set on the list
     * either way.
     */
    private void setupRatioAdapter() {
        if (ratioAdapter == null) {
            ratioAdapter = new RatioAdapter(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each item carries two tags: its index under the R.string.action_settings key
                    // and its CropPreset as the plain tag.
                    ratioIndex = (Integer) view.getTag(R.string.action_settings);
                    ratioAdapter.selectedPosition = ratioIndex;
                    ratioAdapter.notifyDataSetChanged();
                    CropPreset cropPreset = (CropPreset) view.getTag();
                    mCropView.setCropMode(cropPreset.cropMode);
                    if (cropPreset.cropMode == CropImageView.CropMode.CUSTOM) {
                        mCropView.setCustomRatio(cropPreset.customRatioX, cropPreset.customRatioY);
                    }
                }
            }, 1L, videoPath);
        } else {
            ratioAdapter.notifyDataSetChanged();
        }
        cropRecycle.setAdapter(ratioAdapter);
    }

    /**
     * Pauses playback, stretches a sub-second range to one second, notifies the listener, then
     * trims into a temp file on BackgroundExecutor. All results arrive through trimListener.
     */
    public void trimVideo() {
        // A range that already covers the whole video skips the trim. It reports success with the
        // current file, and trimListener then reloads the same path without deleting anything.
        if (trimStart <= 0 && trimEnd >= videoDuration) {
            if (trimListener != null)
                trimListener.getResult(Uri.fromFile(new File(videoPath)));
        } else {

        if (videoView.isPlaying()) {
                videoView.pause();
                handler.removeCallbacks(progressRunnable);
            }
            final File input = new File(videoPath);
            // the trimmed part must last at least one second
            if (trimLength < 1000) {
                // The end moves out when there is room after it, otherwise the start moves back.
                // For example, a 10,000 ms video with range 2000–2600 has 7400 > 400, so trimEnd
                // becomes 3000.
                if (videoDuration - trimEnd > 1000 - trimLength)
                    trimEnd += 1000 - trimLength;
                else if (trimStart > 1000 - trimLength)
                    trimStart -= 1000 - trimLength;
            }
            if (trimListener != null)
                trimListener.onTrimStarted();
            // The trim writes to a new temp file, and the listener's getResult reloads it and
            // deletes the replaced intermediate.
            final File output = fileHelper.createTempVideoFile(getActivity(), ".mp4");

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {

                    TrimVideoUtils.startTrim(input,output, trimStart, trimEnd, trimListener);
                } catch (IndexOutOfBoundsException ex) {
                    // This runs on the trim's worker thread: the listener shows the toast and hides
                    // the bar on the UI thread.
                    if (trimListener != null)
                        trimListener.onError(getActivity().getResources().getString(R.string.txt_problem));
                } catch (Throwable ex) {
                    // Any other failure is passed to the default uncaught-exception handler, the
                    // same route it would take if thrown unhandled.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
            }
    }
    /**
     * Reads the duration, size, rotation and frame rate, then converts the video to a
     * palette-optimised GIF at 10 fps. On success it opens ShareActivity; on failure it deletes
     * the partial file.
     */
    public void createGif(final String path) {
        showProgressBar();
        // The GIF file name is fixed here, before any metadata is read.
        final File gifFile = createGifFile();
        int width, height, videoRotation;
        long totalTimeMs;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        totalTimeMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        videoRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        // For 90 or 270 degree rotation, only the width takes the stored height, so the GIF width
        // follows the displayed orientation.
        if (videoRotation == 90 || videoRotation == 270) {
            width = height;
        }
        MediaExtractor extractor = new MediaExtractor();
        int originalFps;
        try {
            extractor.setDataSource(path);
            int trackCount = extractor.getTrackCount();
            originalFps = 0;
            // Every track is checked, and the last video track with a "frame-rate" key sets
            // originalFps.
            for (int i = 0; i < trackCount; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/") && format.containsKey("frame-rate")) {
                    originalFps = format.getInteger("frame-rate");
                }
            }
        }catch (IOException e){
                e.printStackTrace();
                originalFps = 30;
            }
        extractor.release();
        // A video track that declares no frame rate also gets the assumed 30 fps.
        if (originalFps <= 0) originalFps = 30;
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // desiredWidth scales the width by 10 over the source frame rate, so 30 fps at 1080 px
        // gives 360 px. The -1 height keeps the aspect ratio.
        double desiredWidth = 10.0 / originalFps * width;

        // split sends the scaled frames to palettegen and to paletteuse, so the GIF uses a palette
        // built from the clip itself in one pass.
        FFmpegCmd.exec(new String[]{"ffmpeg", "-i", path, "-vf",
                "fps=10,scale=" + desiredWidth + ":-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse", "-y",
                gifFile.getPath()}, totalTimeMs * 1000, new AnimationCallback() {


            @Override
            public void onFailure() {
                // A failed conversion hides the bar and deletes any partial GIF, leaving no broken
                // file behind.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        try {
                            File fileToBeRemoved = new File(gifFile.getPath());
                            if (fileToBeRemoved.exists()) {
                                fileToBeRemoved.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onSuccess() {
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);

                        try {
                            Intent intent = new Intent(getActivity(), ShareActivity.class);
                            intent.putExtra("imagePath", gifFile.getPath());
                            intent.putExtra("mediaType", "gif");
                            startActivity(intent);

                            if (getActivity()instanceof NavigationActivity) {
                                ((NavigationActivity) getActivity()).onEditFinished();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progressInt = (int) (progress * 100);
                        setProgress(progressInt > 100 ? 0 : progressInt);
                    }
                });
            }
        });
    }

    /**
     * Places the GIF in the public Pictures/CropVideo folder, creating it if needed, with a name
     * of Gif_ plus the current time in milliseconds.
     */
    private File createGifFile() {
        File gifFile = null;
        try {
            gifFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CropVideo");
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
        if (!gifFile.exists()) {
            gifFile.mkdirs();

        }
        String str = "Gif" + "_" + System.currentTimeMillis() + ".gif";
        gifFile = new File(gifFile, str);
        return gifFile;
    }

    /**
     * Builds the argument list, each path one argument even when it holds spaces. loopCount 3
     * gives -i M -i M -i M -filter_complex [0:a][1:a][2:a]concat=n=3:v=0:a=1 OUT.
     */
    private String[] buildAudioConcatArgs(String inputPathMusic, int loopCount, String musicPath) {
        FfmpegCommand cmd = new FfmpegCommand();
        for(int x = 0; x < loopCount; x++)
        {
            cmd.arg("-i").arg(inputPathMusic);
        }
        cmd.arg("-filter_complex");
        StringBuilder filter = new StringBuilder();
        for (int x= 0; x< loopCount; x++)
        {
            filter.append("[").append(x).append(":a]");
        }

        filter.append("concat=n=").append(loopCount).append(":v=0:a=1");
        cmd.arg(filter.toString()).arg(musicPath);
        return cmd.toArray(new String[cmd.size()]);
    }

    /**
     * Places the extracted audio in the public Music/CropVideo folder, with a name of Music_ plus
     * the current time in milliseconds and the .mp3 extension.
     */
    private File createMusicFile() {
        File musicFile = null;
        try {
            musicFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "CropVideo");
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
        if (!musicFile.exists()) {
            musicFile.mkdirs();

        }
        String str = "Music" + "_" + System.currentTimeMillis() + ".mp3";
        musicFile = new File(musicFile, str);
        return musicFile;
    }

    /**
     * Encodes the first audio stream of the file to MP3 with the video's duration as the progress
     * total. The result opens in ShareActivity, and a failure deletes the partial file.
     */
    private void extractAudioTrack(String path) {
        showProgressBar();
        final File musicFile = createMusicFile();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        long totalTimeMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // -map a:0 selects only the first audio stream, so the video is left out of the output.
        FFmpegCmd.exec(new String[]{"ffmpeg", "-i", path, "-map", "a:0", "-acodec", "mp3", "-y", musicFile.getPath()},
                totalTimeMs * 1000, new AnimationCallback() {
            @Override
            public void onFailure() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        try {
                            File fileToBeRemoved = new File(musicFile.getPath());
                            if (fileToBeRemoved.exists()) {
                                fileToBeRemoved.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        try {
                            Intent intent = new Intent(getActivity(), ShareActivity.class);
                            intent.putExtra("imagePath", musicFile.getPath());
                            intent.putExtra("mediaType", "audio");
                            startActivity(intent);

                            if (getActivity() instanceof NavigationActivity) {
                                ((NavigationActivity) getActivity()).onEditFinished();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progressInt = (int) (progress * 100);
                        setProgress(progressInt > 100 ? 0 : progressInt);
                    }
                });
            }
        });
    }


    /**
     * Mixes the selected music into the current video. When looping is on and the track is shorter
     * than the video, the track is first repeated into a combined file.
     */
    private void mixMusicAudio()
    {
        if (musicPath == null) {
            return;
        }
        showProgressBar();
        float musicDuration, videoDuration;
        // Both durations come from the live players, so audioPlayer must already exist for the
        // current musicPath.
        musicDuration = audioPlayer.getDuration();
        videoDuration = videoView.getDuration();
        // The number of copies rounds up, so a 25,000 ms video with 10,000 ms music needs 3.
        int loopCount = (int) Math.ceil(videoDuration / musicDuration);
        if (loopCount > 1 && audioLoop) {
            String musicPathCombine = fileHelper.createImageFile(".mp3").getPath();
            // The combined track is written to a new .mp3 from createImageFile, and
            // MainFrag$ThumbnailTaskCallback receives its path.
            FFmpegCmd.exec(buildAudioConcatArgs(musicPath, loopCount, musicPathCombine), (long) (videoDuration) * 1000, new MainFrag$ThumbnailTaskCallback(this, musicPathCombine));
        } else {
            exportWithMusic(videoPath, musicPath);
        }
    }
    /**
     * Mixes musicPath into inputPath at the current volumes. After success and a 2.5 s delay, it
     * either starts the watermark export or opens ShareActivity.
     */
    final void exportWithMusic(final String inputPath, final String musicPath) {
        showProgressBar();
        outputPath = fileHelper.createVideoFile(getActivity(), ".mp4").getPath();
        MediaEditor.mixMusic(inputPath, musicPath, outputPath, videoVolume, audioVolume, new AnimationCallback() {
            @Override
            public void onFailure() {
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                Log.d("onFailure", "onFailure");
            }

            @Override
            public void onSuccess() {
                if (getActivity() == null) return;

                // The media scan runs on the callback's thread, before the UI work is posted.
                fileHelper.scanMediaFile(getActivity(), outputPath);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The share step waits 2500 ms, then checks that the fragment is still
                        // attached before touching it.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;

                                setProgress(100);
                                // shareShown ensures only one share or watermark step runs per
                                // export.
                                if (outputPath != null && !shareShown) {
                                    shareShown = true;
                                    // On the watermark path the progress bar stays up, and
                                    // addWatermarkAsync hides it when it finishes.
                                    if (!MediaHelper.hasActiveSubscription(getActivity()) && watermarkEnabled) {
                                        addWatermarkAsync(outputPath);
                                        return;
                                    }
                                    progressBar.setVisibility(View.GONE);

                                    try {
                                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                                        intent.putExtra("imagePath", outputPath);
                                        intent.putExtra("mediaType", "video");
                                        startActivity(intent);

                                        if (getActivity()instanceof NavigationActivity) {
                                            ((NavigationActivity) getActivity()).onEditFinished();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 2500);

                    }
                });
                Log.d("onSuccess", "onSuccess");
            }

            @Override
            public void onProgress(final float progress) {
                if (getActivity() == null) return;

                int progressInt = (int) (progress * 100);
                if (progressInt > 100) {
                    progressInt = 0;
                }
                // The mix fills the upper half of the bar: 0.4 becomes 40 and is shown as 70.
                setProgress(progressInt / 2 + 50);

                Log.d("onProgress", String.valueOf(progressInt));
            }
        });
    }

    /**
     * Set the new video source
     */
    private void playVideoUri(final Uri uri) {
        // The current playback stops at once, and the new URI is set 100 ms later. The getActivity() check
        // skips it when the fragment has been detached in the meantime.
        videoView.stopPlayback();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;

                try {
                    // A bad URI is logged and skipped, leaving the player stopped.
                    videoView.setVideoURI(uri);
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * make a pack of image for this video file
     */
    private void loadFrameThumbs() {
        // Each of the eight strip views loads videoPath with a 300 ms cross-fade. A load failure
        // is logged and the rest are skipped.
        try {
            for (ImageView v : thumbViews)
                Glide.with(this)
                        .load(videoPath)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the total length of video as a String
     */
    private void loadVideoInfo(String path, boolean animate) throws IOException {
        // Reads duration, size and rotation into the fields. If the metadata cannot be read, the
        // earlier values stay. Then it resets the position label and points the timeline at the
        // file.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getActivity(), Uri.fromFile(new File(path)));
            videoDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int videoRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // The size is swapped for 90 or 270 degree rotation, so later fitting uses the
            // displayed shape.
            if (videoRotation == 90 || videoRotation == 270) {
                int swap = videoWidth;
                videoWidth = videoHeight;
                videoHeight = swap;
            }
            durationText = MediaHelper.formatDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ex) {
            // unreadable metadata: the previous values are kept
        } finally {
            retriever.release();
        }
        // The position label restarts at zero for the newly loaded file.
        positionText = MediaHelper.formatDuration("0");
        timeText.setText(positionText + " of " + durationText);

        // The preview size starts unrotated. renderPreviewBitmap replaces it when rotation is
        // non-zero.
        previewWidth = videoWidth;
        previewHeight = videoHeight;
        // The timeline is reset and given the new file. It is refreshed at once only when animate
        // is false.
        mTimeLineView.reset();
        mTimeLineView.setVideo(Uri.fromFile(new File(path)));
        if (!animate)
            mTimeLineView.refresh();
    }


    /**
     * Computer the rectangle size of fitting size the dst
     *
     * @param imageSize      the input image size
     * @param dstSize        the destination size
     * @return the image rect for indicates image position at dst space
     */
    private Point fitSize(Point imageSize, Point dstSize) {
        // The image fills the width first. If that is too tall, it is limited by height instead.
        // For example, 1920×1080 in a 900×1200 box gives 900×506, while 1080×1920 gives 675×1200.
        float ratio = ((float) imageSize.x / (float) imageSize.y);
        float w = dstSize.x;
        float h = dstSize.x / ratio;
        if (h > dstSize.y) {
            h = dstSize.y;
            w = h * ratio;
        }
        return new Point((int) w, (int) h);
    }

    /**
     * Totals the clip durations, counts the clips with audio, then shows one of two dialogs. If
     * every clip has sound, the choice is with or without audio; otherwise it is continue or
     * cancel.
     */
    private void showMergeOptions(ArrayList list) {
        final File mergeFile = fileHelper.createTempVideoFile(getActivity(), ".mp4");
        mergeWidth = 480;
        mergeHeight = 854;
        mergeHasAudio = false;
        audioTrackCount = 0;
        totalDurationMs = 0;
        MediaMetadataRetriever retriever=new MediaMetadataRetriever();
        // A single retriever is reused for each clip, and each duration is added to the progress
        // total.
        for (String path : (ArrayList<String>) list) {
            if(MediaHelper.hasAudio(path)){
                audioTrackCount++;
            }
            retriever.setDataSource(path);
            long timeInmills = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            totalDurationMs += timeInmills;
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // mergeHasAudio is true only when every clip has an audio track. For example, three clips
        // with two having sound make it false.
        mergeHasAudio = audioTrackCount == list.size();

        AlertDialog.Builder dialogBuilder;
        if (mergeHasAudio) {

            dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setCancelable(true);
            View dialogView = View.inflate(getActivity(), R.layout.dialog_merge, null);
            dialogBuilder.setView(dialogView);
            CardView cvWithAudio = dialogView.findViewById(R.id.cv_with_audio);
            CardView cvWithoutAudio = dialogView.findViewById(R.id.cv_without_audio);
            TextView tvTitle = dialogView.findViewById(R.id.tvBackDilaogTitle);
            tvTitle.setText(getResources().getString(R.string.merge_output_video_type));


            // Both audio choices map qualityName to a size: Normal 480×854, Medium 720×1280, High
            // 1080×1920. An unknown name leaves the dialog dismissed and does nothing.
            cvWithAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showProgressBar();
                    mergeWithAudio = true;
                    if (qualityName.equals("Normal")) {
                        mergeWidth = 480;
                        mergeHeight = 854;
                    } else if (qualityName.equals("Medium")) {
                        mergeWidth = 720;
                        mergeHeight = 1280;
                    } else if (qualityName.equals("High")) {
                        mergeWidth = 1080;
                        mergeHeight = 1920;
                    } else {
                        return;
                    }
                    mergeVideosWithAudio(list, totalDurationMs, mergeWidth, mergeHeight, mergeFile.getPath());

                }
            });


            // The without-audio choice sets mergeWithAudio to false, so mergeVideosWithAudio
            // leaves out the audio pairs.
            cvWithoutAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showProgressBar();
                    mergeWithAudio = false;
                    if (qualityName.equals("Normal")) {
                        mergeWidth = 480;
                        mergeHeight = 854;
                    } else if (qualityName.equals("Medium")) {
                        mergeWidth = 720;
                        mergeHeight = 1280;
                    } else if (qualityName.equals("High")) {
                        mergeWidth = 1080;
                        mergeHeight = 1920;
                    } else {
                        return;
                    }
                    mergeVideosWithAudio(list, totalDurationMs, mergeWidth, mergeHeight, mergeFile.getPath());

                }
            });

        } else {
            // With at least one silent clip, the dialog warns and offers to continue. Continuing
            // merges the video only at the chosen quality.
            dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setCancelable(true);
            View dialogView = View.inflate(getActivity(), R.layout.dialog_merge_without_audio_case, null);
            dialogBuilder.setView(dialogView);
            CardView cvCancel = dialogView.findViewById(R.id.cv_cancel);
            CardView cvContinue = dialogView.findViewById(R.id.cv_continue);
            TextView tvTitle = dialogView.findViewById(R.id.tvBackDilaogTitle);
            tvTitle.setText(getResources().getString(R.string.no_sound_associated_msg));

            cvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showProgressBar();
                    mergeWithAudio = false;
                    if (qualityName.equals("Normal")) {
                        mergeWidth = 480;
                        mergeHeight = 854;
                    if(!mergeWithAudio) {
                        mergeVideoOnly(list, totalDurationMs, mergeWidth, mergeHeight, mergeFile.getPath());
                        return;
                    }
                    }else if (qualityName.equals("Medium")) {

                        mergeWithAudio =false;
                        mergeWidth = 720;
                        mergeHeight = 1280;
                        if(!mergeWithAudio) {
                            mergeVideoOnly(list, totalDurationMs, mergeWidth, mergeHeight, mergeFile.getPath());
                            return;
                        }} else if (qualityName.equals("High")) {

                        mergeWithAudio =false;
                        mergeWidth = 1080;
                        mergeHeight = 1920;
                        if(!mergeWithAudio) {
                            mergeVideoOnly(list, totalDurationMs, mergeWidth, mergeHeight, mergeFile.getPath());
                            return;
                        }}
                    else {
                        return;
                    }
                    mergeWithSilentFill(list, totalDurationMs, mergeWidth, mergeHeight, mergeFile.getPath());
                }
            });

            cvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        }
        // The merge dialog is stored in dialog, the same field the exit dialog uses.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Each clip is scaled to fit inside width×height, padded centred, and given square pixels,
     * then all are concatenated. For two clips with audio the graph ends
     * "[v0][0:a:0][v1][1:a:0]concat=n=2:v=1:a=1 [v][a]".
     */
    private void mergeVideosWithAudio(ArrayList mergeList, Long totalDurationMs, int width, int height, String outfilePath) {
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.arg("ffmpeg");
        for (int i = 0; i < mergeList.size(); i++) {
            cmd.arg("-i");
            cmd.arg((String) mergeList.get(i));
        }
        cmd.arg("-filter_complex");
        StringBuilder filterComplex = new StringBuilder();
        for (int i = 0; i < mergeList.size(); i++) {
            filterComplex.append("[" + i + "]");
            // force_original_aspect_ratio=decrease keeps each clip's shape inside the box, and pad
            // fills the remainder with centred borders.
            filterComplex.append("scale=" + width + ":" + height);
            filterComplex.append(":force_original_aspect_ratio=decrease,");
            filterComplex.append("pad=" + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2,");
            filterComplex.append("setsar=1[v" + i + "];");
        }
        // With audio, each scaled video label is paired with that input's first audio stream,
        // because concat expects the segments interleaved as video then audio.
        if (mergeWithAudio) {
            for (int i = 0; i < mergeList.size(); i++) {
                filterComplex.append("[v" + i + "][" + i + ":a:0]");
            }
            filterComplex.append("concat=n=" + mergeList.size() + ":v=1:a=1 [v][a]");
        } else {
            for (int i = 0; i < mergeList.size(); i++) {
                filterComplex.append("[v" + i + "]");
            }
            filterComplex.append("concat=n=" + mergeList.size() + ":v=1 [v]");
        }
        cmd.arg(filterComplex);
        cmd.arg("-map");
        cmd.arg("[v]");
        if (mergeWithAudio) {
            cmd.arg("-map");
            cmd.arg("[a]");
            cmd.arg("-c:a");
            cmd.arg("aac");
        }
        cmd.arg("-c:v");
        // The video is encoded as H.264 at CRF 18 with the veryfast preset, and -y overwrites the
        // temp output.
        cmd.arg("h264");
        cmd.arg("-crf");
        cmd.arg("18");
        cmd.arg("-preset");
        cmd.arg("veryfast");
        cmd.arg("-y");
        cmd.arg(outfilePath);
        String[] strings = cmd.toArray(new String[cmd.size()]);
        String command = "";
        // command is built only for logging, with the arguments run together.
        for (String c : strings) {
            command += c;
        }
        Log.i("command", "" + command);
        // The summed clip durations in milliseconds × 1000 give the progress total, and
        // MainFrag$PathLoadCallback receives the output path.
        FFmpegCmd.exec(strings, totalDurationMs * 1000, new MainFrag$PathLoadCallback(this, outfilePath));
    }

    /**
     * Video-only merge: the same scale and pad chain per clip, then a video-only concat.
     * MainFrag$PathRetryCallback receives the output path.
     */
    private void mergeVideoOnly(ArrayList mergeList, long totalDurationMs, int width, int height, String outfilePath) {
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.arg("ffmpeg");
        for (int i = 0; i < mergeList.size(); i++) {
            cmd.arg("-i");
            cmd.arg((String) mergeList.get(i));
        }
        cmd.arg("-filter_complex");
        StringBuilder filterComplex = new StringBuilder();
        for (int i = 0; i < mergeList.size(); i++) {
            filterComplex.append("[" + i + "]");
            filterComplex.append("scale=" + width + ":" + height);
            filterComplex.append(":force_original_aspect_ratio=decrease,");
            filterComplex.append("pad=" + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2,");
            filterComplex.append("setsar=1[v" + i + "];");
        }
        for (int i = 0; i < mergeList.size(); i++) {
            filterComplex.append("[v" + i + "]");
        }
        filterComplex.append("concat=n=" + mergeList.size() + ":v=1 [v]");
        cmd.arg(filterComplex);
        cmd.arg("-map");
        cmd.arg("[v]");
        cmd.arg("-c:v");
        cmd.arg("h264");
        cmd.arg("-crf");
        cmd.arg("18");
        cmd.arg("-preset");
        cmd.arg("veryfast");
        cmd.arg("-y");
        cmd.arg(outfilePath);
        String[] strings = cmd.toArray(new String[cmd.size()]);
        String command = "";
        for (String c : strings) {
            command += c;
        }
        Log.i("command", "" + command);
        FFmpegCmd.exec(strings, totalDurationMs * 1000, new MainFrag$PathRetryCallback(this, outfilePath));
    }

    /**
     * Merge in which some clips lack sound. Its audio concat uses the first audio stream only for
     * clips that have one.
     */
    private void mergeWithSilentFill(ArrayList mergeList, Long totalDurationMs, int width, int height, String outfilePath) {
        FfmpegCommand cmd = new FfmpegCommand();
        cmd.arg("ffmpeg");
        for (int i = 0; i < mergeList.size(); i++) {
            cmd.arg("-i");
            cmd.arg((String) mergeList.get(i));
            if(!(MediaHelper.hasAudio((String) mergeList.get(i))))
            {
                cmd.arg("-f lavfi -t 1 -i anullsrc=channel_layout=stereo:sample_rate=44100");
        }
        }

        cmd.arg("-filter_complex");
        StringBuilder filterComplex = new StringBuilder();
        for (int i = 0; i < mergeList.size(); i++) {
            filterComplex.append("[" + i + "]");
            filterComplex.append("scale=" + width + ":" + height);
            filterComplex.append(":force_original_aspect_ratio=decrease,");
            filterComplex.append("pad=" + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2,");
            filterComplex.append("setsar=1[v" + i + "];");
        }
        // A clip with audio contributes its video label and first audio stream; a silent clip
        // contributes only its video label.
        for (int i = 0; i < mergeList.size(); i++) {
            if(MediaHelper.hasAudio((String) mergeList.get(i))) {
                filterComplex.append("[v"+i+"]["+ i+ ":a:0]");
            }else{
                filterComplex.append("[v" + i + "]");
            }

        }
        filterComplex.append("concat=n=" + mergeList.size() + ":v=1:a=1[v][a]");
        cmd.arg(filterComplex);
        cmd.arg("-map");
        cmd.arg("[v]");
        cmd.arg("-map");
        cmd.arg("[a]");
        cmd.arg(outfilePath);
        String[] strings = cmd.toArray(new String[cmd.size()]);
        String command = "";
        for (String c : strings) {
            command += c;
        }
        Log.i("command", "" + command);

        FFmpegCmd.exec(strings, totalDurationMs * 1000, new MainFrag$PathSyncCallback(this, outfilePath));
    }

    /**
     * outputPath is the path of the last export, shared by cropOnly, exportWithMusic and
     * saveAndShare.
     */
    String outputPath;

    // Adds the watermark when required and opens the share screen
    public void saveAndShare() {
        // Ignored while an export is showing the progress bar. Playback is paused before saving.
        if(progressBar.isShown())return;
        if(videoView.isPlaying()){
            togglePlayback();
        }
        if (musicPath == null) {

            // The folder part of videoPath, such as "/a/b" for "/a/b/c.mp4", is compared with the
            // save directory from AppPreferences.
            String srcPath= videoPath.substring(0,videoPath.lastIndexOf(File.separator));
            // A video outside the save directory is copied. When a watermark follows, the copy
            // goes to a temp file because addWatermarkAsync writes the final file.
            if(!srcPath.equals(AppPreferences.getInstance().getSaveDirectory(getActivity())))
            {
               outputPath =fileHelper.createTempVideoFile(getActivity(),".mp4").getPath();
                Log.e("outfilePath1",""+outputPath);
                showProgressBar();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        // The copy runs on this thread; only the screen work goes to the UI thread.
                        final boolean addWatermark = !MediaHelper.hasActiveSubscription(getActivity()) && watermarkEnabled;
                        // Without a watermark, the copy goes straight to a new file that is
                        // scanned and shared.
                        final String outfilePath = addWatermark ? outputPath : fileHelper.createVideoFile(getActivity(), ".mp4").getPath();
                        AppUtils.getInstance().copyFile(getActivity(), videoPath, outfilePath);
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(addWatermark) {
                                    addWatermarkAsync(outputPath);
                                }else {
                                    MediaHelper.getInstance().scanMediaFile(getActivity(), outfilePath);
                                    shareShown=true;
                                    progressBar.setVisibility(View.GONE);

                                    try {
                                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                                        intent.putExtra("imagePath", outfilePath);
                                        intent.putExtra("mediaType", "video");
                                        startActivity(intent);

                                        if (getActivity() instanceof NavigationActivity) {
                                            ((NavigationActivity) getActivity()).onEditFinished();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }else{
                // A video already in the save directory is scanned and shared in place, or
                // watermarked from there.
                String outputPath= videoPath;
                shareShown=true;
                MediaHelper.getInstance().scanMediaFile(getActivity(), outputPath);
                if(!MediaHelper.hasActiveSubscription(getActivity()) && watermarkEnabled) {
                    showProgressBar();
                    addWatermarkAsync(outputPath);
                }else {


                    try {
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        intent.putExtra("imagePath", outputPath);
                        intent.putExtra("mediaType", "video");
                        startActivity(intent);

                        if (getActivity() instanceof NavigationActivity) {
                            ((NavigationActivity) getActivity()).onEditFinished();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
    } else {
            // With music selected, saving goes through the mix, which then handles the watermark
            // and the share.
            mixMusicAudio();
        }
    }
    /**
     * Maps speedMode and speedIndex to a factor and writes the changed video to a temp file. Sound
     * is kept only when the file has it and "with audio" is chosen.
     */
    private void applySpeedChange(final String sourceVideoPath) {
        showProgressBar();
        File audioVideoOut = fileHelper.createTempVideoFile(getActivity(), ".mp4");
        boolean isVideoWithAudio = MediaHelper.hasAudio(sourceVideoPath);
        float reqSpeed=1f;
        // Slow levels 2, 3 and 4 give 0.5, 0.33 and 0.25. Fast levels give 2, 3 and 4. Level 1
        // stays at 1x in both modes.
        if (speedMode.equals("slow")){
            switch (speedIndex) {
                case 2:
                    reqSpeed = 0.5f;
                    break;
                case 3:
                    reqSpeed = 0.33f;
                    break;
                case 4:
                    reqSpeed = 0.25f;
                    break;
            }
        }else if (speedMode.equals("fast"))
        {
            switch (speedIndex) {
                case 2:
                    reqSpeed = 2;
                    break;
                case 3:
                    reqSpeed = 3;
                    break;
                case 4:
                    reqSpeed = 4;
                    break;
            }
        }
        // Streams.ALL changes the audio along with the video. Streams.VIDEO drops the sound, and
        // each case has its own callback class, which receives the output file.
        if (isVideoWithAudio && withAudio) {
            MediaEditor.changeSpeed(sourceVideoPath, audioVideoOut.getPath(), reqSpeed, MediaEditor.Streams.ALL, new MainFrag$FileLoadCallback(this,audioVideoOut));
        } else {
            MediaEditor.changeSpeed(sourceVideoPath, audioVideoOut.getPath(), reqSpeed, MediaEditor.Streams.VIDEO, new MainFrag$FileReloadCallback(this,audioVideoOut));
        }

    }
    /**
     * Clears the editor flag on the host activity, releases the players and stops the watermark
     * chain before the fragment is torn down.
     */
    @Override
    public void onDestroy() {

        ((NavigationActivity) getActivity()).setEditorActive(false);
        releasePlayers();
        stopWatermarkAnimation();
        super.onDestroy();
        // The watermark bitmap is recycled last, after the animation that shows it has been
        // stopped.
        if (watermarkBitmap !=null)
            watermarkBitmap.recycle();

    }


    /**
     * Posted so the children have been measured. max = childrenWidth + view.getLeft() −
     * containerWidth; for example, 1200 + 0 − 1080 = 120 gives a target of −120.
     */
    private void scrollToView(final HorizontalScrollView scrollViewParent, final View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int childOffset = view.getLeft();
                int containerWidth = scrollViewParent.getWidth();
                int childrenWidth = 0;
                for (int i = 0; i < scrollViewParent.getChildCount(); i++) {
                    childrenWidth += scrollViewParent.getChildAt(i).getWidth();
                }
                int max = childrenWidth + childOffset - containerWidth;
                scrollViewParent.smoothScrollTo(-max, 0);
            }
        });


    }

}
