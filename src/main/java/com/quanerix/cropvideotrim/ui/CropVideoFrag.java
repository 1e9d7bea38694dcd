/*
 * Shows a video under a crop frame, lets the user pick a ratio preset and play or pause, and turns
 * the chosen rectangle into an ffmpeg crop job. onCreate reads the path, and onViewCreated reads
 * the video's size and rotation, sizes flMain to fit once layout is known, and gives the crop view
 * a blank bitmap of the video's size. onCropClick passes the crop rectangle through cropVideo to
 * startCropping, which builds the argument list, and then to execFfmpeg, which runs it and relays
 * progress. On success the output path goes back to the activity as its result and the activity
 * finishes.
 */
package com.quanerix.cropvideotrim.ui;

import Jni.FFmpegCmd;

import app.core.MediaHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.CropPreset;
import app.crop.CropPresets;

import ffmpeg.AnimationCallback;
import ffmpeg.CropConfig;
import ffmpeg.FfmpegCommand;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.adapter.RatioAdapter;
import com.quanerix.cropvideotrim.component.CustomVideoView;
import com.isseiaoki.simplecropview.CropImageView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.io.IOException;
import java.util.ArrayList;

import base.NavigationActivity;

import video.VideoInfo;

public class CropVideoFrag extends Fragment {
    /**
     * Video size as displayed: read from metadata in onViewCreated, swapped for 90 or 270 degree
     * rotation, then used for the blank crop bitmap and for fitting flMain.
     */
    private int videoWidth, videoHeight;
    @BindView(R.id.cropImageView)
    CropImageView mCropView;
    private RatioAdapter ratioAdapter;

    private String videoPath;
    private MediaHelper fileManager;
    private Handler handler;

    @BindView(R.id.cont)
    RelativeLayout cont;
    @BindView(R.id.ivPlayPause)
    ImageView ivPlayPause;
    @BindView(R.id.flMain)
    FrameLayout flMain;
    @BindView(R.id.rvRatio)
    RecyclerView rvRatio;
    @BindView(R.id.videoView)
    CustomVideoView videoView;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.progressUpdate)
    TextView progressUpdate;

    /**
     * Size of flMain from its first layout pass; null until the layout listener has run.
     */
    private Point viewSize;

    /**
     * Output file of the running crop job, returned to the activity on success.
     */
    private String outputPath;

    public CropVideoFrag() {
        // Required empty public constructor
    }

    private CustomVideoView.PlayPauseListener playPauseListener = new CustomVideoView.PlayPauseListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onPause() {
        }
    };

    /**
     * Hands the prepared player to videoView so its size and volume methods work, then starts
     * playback at once and shows the pause icon.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            try {
                videoView.setMediaPlayer(player);
                videoView.start();
                updatePlayPauseIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Playback has stopped at the end, so the icon switches back to play.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            updatePlayPauseIcon();
        }
    };
    /**
     * Playback position in milliseconds saved by onPause; 0 means nothing to restore, and onResume
     * clears it after use.
     */
    private int seekPosition;

    @Override
    public void onPause() {
        super.onPause();

        // Saves the position so onResume can seek back to it.
        seekPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Seek back to the position saved when paused
        if (seekPosition != 0) {
            // Seeks only when the saved position still lies within the video's duration.
            if (videoView.getDuration() >= seekPosition) {
                videoView.seekTo(seekPosition);
            }
            seekPosition = 0;
        }
        updatePlayPauseIcon();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the video's width, height and rotation; the retriever is released in finally even
        // when a read fails.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int rotation;
        try {
            retriever.setDataSource(videoPath);
            // Without a width the method stops here, so no listeners are set, the video is not
            // loaded and the ratio list gets no adapter.
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) == null) {
                return;
            }
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Rotated videos are shown on their side, so width and height swap: a 1920x1080 stream
        // with rotation 90 is handled as 1080x1920.
        if (rotation == 90 || rotation == 270) {
            int temp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = temp;
        }

        // flMain is resized only after its first layout, when its real size is known.
        setupLayoutListener(flMain);
        videoView.setPlayPauseListener(playPauseListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.requestFocus();
        loadVideoPath();
        // Consumes every touch on the video and treats each finger lift as a tap on the play
        // button, so the progress check in onClick also applies here.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    onClick(ivPlayPause);
                }
                return true;
            }
        });

        rvRatio.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(rvRatio, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        // The adapter is kept across view recreation; it gets the current position and path only
        // when it is first made.
        if (ratioAdapter == null) {
            ratioAdapter = new RatioAdapter(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item carries its index under the R.string.action_settings tag and its
                    // CropPreset as the plain tag; the index drives the selection highlight.
                    ratioAdapter.selectedPosition = (Integer) v.getTag(R.string.action_settings);
                    ratioAdapter.notifyDataSetChanged();

                    CropPreset preset = (CropPreset) v.getTag();
                    mCropView.setCropMode(preset.cropMode);
                    // Only CUSTOM mode needs an explicit ratio; the other modes carry their own.
                    if (preset.cropMode == CropImageView.CropMode.CUSTOM) {
                        mCropView.setCustomRatio(preset.customRatioX, preset.customRatioY);
                    }
                }
            }, videoView.getCurrentPosition(), videoPath);
        }
        rvRatio.setAdapter(ratioAdapter);
        // The crop view gets an empty bitmap with the video's size, so getActualCropRect reports
        // the rectangle in video pixels rather than screen pixels.
        Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        mCropView.setImageBitmap(bitmap);
        // Starts with the first preset's crop mode.
        mCropView.setCropMode(CropPresets.PRESETS[0].cropMode);
    }

    private void loadVideoPath() {
        try {
            videoView.setVideoPath(videoPath);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    private void cropVideo(String path, RectF cropRect) {
        showProgress();

        // Converts edges to offset plus size: left 100, top 50, right 740, bottom 530 gives a
        // 640x480 crop at (100, 50).
        float x = cropRect.left;
        float y = cropRect.top;
        float width = cropRect.right - cropRect.left;
        float height = cropRect.bottom - cropRect.top;

        CropConfig crop = new CropConfig(path);

        crop.setCropRect(width, height, x, y);

        // Output goes to a temp file with the .mp4 suffix created through MediaHelper.
        outputPath = fileManager.createTempVideoFile(getActivity(), ".mp4").getPath();

        // outputPath goes into FfmpegOptions, whose outputPath is written as the last ffmpeg
        // argument, which is the output file.
        startCropping(crop, new FfmpegOptions(outputPath), new AnimationCallback() {
            public void onSuccess() {
                // Each callback returns early when getActivity() is null. Views are changed only inside
                // runOnUiThread, so the thread the callback comes from does not matter.
                if (getActivity() == null) {
                    return;
                }
                fileManager.scanMediaFile(getActivity(), outputPath);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        progressUpdate.setVisibility(View.GONE);
                        // The activity gets RESULT_OK with the output under the "path" extra and
                        // then finishes with its exit transition.
                        if (outputPath != null) {
                            Intent intent = new Intent();
                            intent.putExtra("path", outputPath);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().supportFinishAfterTransition();
                        }
                    }
                });
                Log.d("onSuccess", "onSuccess");
            }

            public void onFailure() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        progressUpdate.setVisibility(View.GONE);
                    }
                });
                Log.d("onFailure", "onFailure");
            }

            public void onProgress(float progress) {
                if (getActivity() == null) {
                    return;
                }
                // Progress arrives as a fraction: 0.37 shows as 37%; anything above 100, for
                // example 1.2 giving 120, is shown as 0.
                int showProgress = (int) (progress * 100);
                if (showProgress > 100)
                    showProgress = 0;
                // A final copy is needed because the Runnable captures it.
                int finalShowProgress = showProgress;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressUpdate.setText(finalShowProgress + "%");
                    }
                });
                Log.d("onProgress", String.valueOf(showProgress));
            }
        });
    }

    /**
     * Extra output settings for the ffmpeg command; a 0 or empty value leaves that setting out.
     */
    public static class FfmpegOptions {
        String outputPath;
        public int frameRate = 0; //默认0
        public int bitrate = 0;
        public String format = ""; //输出格式

        private int width = 0;
        private int height = 0;
        private int ratioIndex = 6;

        public FfmpegOptions(String outputPath) {
            this.outputPath = outputPath;
        }

        /**
         * Each flag starts with a space, with bitrate in megabits: frameRate 30 and bitrate 2 give
         * " -r 30 -b 2M". An all-default object gives an empty string.
         */
        String buildFlags() {
            StringBuilder builder = new StringBuilder();
            if (frameRate != 0) {
                builder.append(" -r ").append(frameRate);
            }
            if (bitrate != 0) {
                builder.append(" -b ").append(bitrate).append("M");
            }
            if (!format.isEmpty()) {
                builder.append(" -f ").append(format);
            }


            return builder.toString();
        }

        /**
         * Indexes 1 to 5 map to fixed ratios; any other index, including the default 6, uses
         * width/height, for example 720/1280. startCropping uses it for setdar only when width is
         * non-zero.
         */
        public String getAspectRatio() {
            String aspectRatio;
            switch (ratioIndex) {
                case 1:
                    aspectRatio = "1/1";
                    break;
                case 2:
                    aspectRatio = "4/3";
                    break;
                case 3:
                    aspectRatio = "16/9";
                    break;
                case 4:
                    aspectRatio = "9/16";
                    break;
                case 5:
                    aspectRatio = "3/4";
                    break;
                default:
                    aspectRatio = width + "/" + height;
                    break;
            }

            return aspectRatio;
        }
    }

    /**
     * Builds the ffmpeg argument list in order: input options, input, filters, extra flags, codec
     * choice, muxer queue size, and the output path last.
     */
    public static void startCropping(CropConfig crop, CropVideoFrag.FfmpegOptions options, AnimationCallback callback) {
        ArrayList overlays = crop.getOverlays();
        FfmpegCommand command = new FfmpegCommand();
        command.arg("ffmpeg");
        command.arg("-y"); //overwrite output file if it exists

        // -ss, -t and -accurate_seek come before -i, so ffmpeg applies them to the input and reads
        // only the trimmed span.
        if (crop.isTrimmed()) {
            command.arg("-ss").argFloat(crop.getStart());
            command.arg("-t").argFloat(crop.getDuration());
            command.arg("-accurate_seek");
        }

        command.arg("-i").arg(crop.getInputPath());

        //filter
        boolean hasFilter = false;
        // needConverted tells whether the video must be re-encoded; the no-overlay branch below
        // sets it.
        boolean needConverted = true;
        if (overlays.size() > 0) {
            // Overlays are not handled: the first one aborts building the command
            if (overlays.size() > 0) {
                throw null;
            }
            command.arg("-filter_complex");
            int index = 0;
            StringBuilder filterBuilder = new StringBuilder();
            filterBuilder.append("[0:v]");
            if (crop.getFilter() != null)
                filterBuilder.append(crop.getFilter()).append(",");
            filterBuilder.append("scale=")
                    .append(options.width == 0 ? "iw" : options.width).append(":")
                    .append(options.height == 0 ? "ih" : options.height);

            if (options.width != 0) {
                filterBuilder
                        .append(",setdar=")
                        .append(options.getAspectRatio());
            }
            filterBuilder.append("[outv" + index + "];");

            if (overlays.size() > 0) {
                filterBuilder.append("[" + (index + 1) + ":0]");
                throw null;
            }
            if (overlays.size() > 0) {
                filterBuilder
                        .append("[outv" + index + "]")
                        .append("[outv" + (index + 1) + "]")
                        .append("overlay=");
                throw null;
            }

            command.arg(filterBuilder.toString());

        } else {
            StringBuilder filterBuilder = new StringBuilder();

            // A filter from CropConfig opens -filter_complex; a scale set in options either joins
            // it after a comma or opens -filter_complex itself, so the flag appears once.
            if (crop.getFilter() != null) {
                command.arg("-filter_complex");
                filterBuilder.append(crop.getFilter());
                hasFilter = true;
            }

            if (options.width != 0) {
                if (crop.getFilter() != null) {
                    filterBuilder.append(",");
                } else {
                    command.arg("-filter_complex");
                }

                // With width 720, height 1280 and the default ratioIndex this adds
                // "scale=720:1280,setdar=720/1280".
                filterBuilder.append("scale=")
                        .append(options.width).append(":")
                        .append(options.height);

                filterBuilder
                        .append(",setdar=")
                        .append(options.getAspectRatio());
            }

            if (!filterBuilder.toString().equals("")) {
                command.arg(filterBuilder.toString());
            }
            // Re-encoding is needed whenever any filter or scale was added.
            needConverted = hasFilter || options.width != 0;
        }

        // Extra flags are split on spaces into separate arguments.
        String convertParam = options.buildFlags();
        command.args(convertParam.split(" "));

        // Streams are copied unchanged only with no filter, no scale and no extra flags; otherwise
        // they are re-encoded with the superfast preset, which favours speed over file size.
        if (!needConverted && options.buildFlags().isEmpty()) {
            command.arg("-vcodec").arg("copy");
            command.arg("-acodec").arg("copy");
        } else {
            command.arg("-preset").arg("superfast");
        }

        // Lets ffmpeg buffer up to 9999 packets while waiting for every output stream to start.
        command.arg("-max_muxing_queue_size");
        command.arg("9999");

        command.arg(options.outputPath);

        // The total time used for progress. The trimmed length (the -t value) replaces the file
        // duration only when it is shorter.
        long durationUs = VideoInfo.getDurationUs(crop.getInputPath());
        if (crop.isTrimmed()) {
            // Seconds to microseconds: a 4.5 s trim gives 4,500,000, which is used when the file
            // runs longer.
            long newDurationUs = (long) (crop.getDuration() * 1000000f);
            if (newDurationUs < durationUs) {
                durationUs = newDurationUs;
            }
        }
        execFfmpeg(command, durationUs, callback);
    }

    /**
     * Passes the arguments and total time to FFmpegCmd.exec and relays its success, failure and
     * progress to the given callback unchanged; the joined command is only logged.
     */
    private static void execFfmpeg(FfmpegCommand command, long totalTimeUs, AnimationCallback callback) {
        String[] commandArray = command.toArray(new String[command.size()]);
        String cmd = "";
        for (String args : commandArray) {
            cmd += args;
        }
        Log.v("EpMediaF", "cmd:" + cmd);

        FFmpegCmd.exec(commandArray, totalTimeUs, new AnimationCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }
        });

    }

    /**
     * Scales the video to the view's width, then to its height if that is too tall. A 1920x1080
     * video in a 1080x1920 view gives 1080x607; a 1080x1920 video in a 1080x1200 view first gets
     * height 1920, so it becomes 675x1200. The result is a new Point; the viewSize field is not
     * changed.
     */
    private Point fitSizeToView(Point videoSize, Point viewSize) {
        float w1 = videoSize.x;
        float h1 = videoSize.y;
        float aspectRatio = w1 / h1;

        float w = viewSize.x;
        float h = w / aspectRatio;
        if (h > viewSize.y) {
            h = viewSize.y;
            w = h * aspectRatio;
        }
        Log.d("ViewWidth:ViewHeight- ", w + ":" + h);
        Log.d("VideoWid:VideoHeig- ", w1 + ":" + h1);

        viewSize = new Point((int) w, (int) h);
        return viewSize;
    }

    /**
     * Toggles, then refreshes the icon from the player's actual state.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updatePlayPauseIcon();
    }

    private void updatePlayPauseIcon() {
        if (videoView.isPlaying()) {
            ivPlayPause.setImageResource(R.mipmap.pause);
        } else {
            ivPlayPause.setImageResource(R.drawable.selector_play);
        }
    }

    private void setupLayoutListener(final View view) {
        if (view == null) {
            return;
        }
        final ViewTreeObserver vto = view.getViewTreeObserver();
        // A dead observer cannot take listeners, so nothing is registered then.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removing itself first keeps the resize in applyViewSize, which starts
                    // another layout pass, from running this listener again.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewSize = new Point(view.getWidth(), view.getHeight());
                    applyViewSize(viewSize);
                }
            });
        }
    }

    /**
     * Ignored while a crop job shows progress. Playback is paused first, then the crop view's
     * rectangle is cropped from the source video.
     */
    public void onCropClick() {
        if (progressBar.isShown())
            return;
        if (videoView.isPlaying()) {
            togglePlayback();
        }
        RectF rect = mCropView.getActualCropRect();
        System.out.println(rect);
        cropVideo(videoPath, rect);
    }

    /**
     * Gives flMain the largest size with the video's aspect ratio that fits in viewSize.
     */
    public void applyViewSize(Point viewSize) {
        Point aspectRatioSize = fitSizeToView(new Point(videoWidth, videoHeight), viewSize);
        ViewGroup.LayoutParams layoutParams = flMain.getLayoutParams();
        layoutParams.width = aspectRatioSize.x;
        layoutParams.height = aspectRatioSize.y;
        flMain.setLayoutParams(layoutParams);
    }

    /**
     * Both the button and the parent view toggle playback, but not while a crop job is running.
     */
    @OnClick({R.id.ivPlayPause, R.id.parent})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlayPause:
            case R.id.parent:
                if (progressBar.isShown())
                    return;
                togglePlayback();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must contain "pathVid". onViewCreated reads the video from it.
        videoPath = getArguments().getString("pathVid");

        handler = new Handler();
        fileManager = MediaHelper.getInstance();
    }

    /**
     * Requires the host activity to be a NavigationActivity; setEditorActive(true) here pairs with
     * setEditorActive(false) in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((NavigationActivity) getActivity()).getSupportActionBar().show();
        ((NavigationActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((NavigationActivity) getActivity()).getSupportActionBar().setTitle(R.string.cropVideo);
        ((NavigationActivity) getActivity()).setEditorActive(true);

        // Ads are hidden on either host activity type while the editor is open.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(false);
        }

        View view = inflater.inflate(R.layout.frag_crop_vid, container, false);
        // Binds the views and click listeners by hand; they must be bound before onViewCreated
        // uses them.
        new CropVideoFrag_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        ((NavigationActivity) getActivity()).setEditorActive(false);

        super.onDestroyView();
    }

    /**
     * Resets the text to 0% only when progress was hidden, so a second call during a job keeps the
     * current percentage.
     */
    private void showProgress() {
        if (!progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
            progressUpdate.setVisibility(View.VISIBLE);
            progressUpdate.setText("0%");
        }
    }
}
