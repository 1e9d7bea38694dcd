/*
 * Stand-in for k4l-video-trimmer's K4LVideoTrimmer (not served): a plain view with the video, a range
 * bar for the start and end, an information line and Cancel / Save buttons. Save cuts the chosen
 * range with ffmpeg (TrimVideoUtils) into the destination folder and reports to the listener.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import life.knowledge4.videotrimmer.interfaces.OnRangeSeekBarListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.utils.BackgroundExecutor;
import life.knowledge4.videotrimmer.utils.TrimVideoUtils;
import life.knowledge4.videotrimmer.view.RangeSeekBarView;
import life.knowledge4.videotrimmer.view.TimeLineView;

public class K4LVideoTrimmer extends FrameLayout {
    private final VideoView videoView;
    private final TimeLineView timeLineView;
    private final RangeSeekBarView rangeSeekBarView;
    private final TextView infoText;
    private OnTrimVideoListener listener;
    private Uri src;
    private String destinationPath;
    private int maxDurationMs = Integer.MAX_VALUE;
    private int durationMs, startMs, endMs;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int bar = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        timeLineView = new TimeLineView(context, null);
        column.addView(timeLineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bar));
        rangeSeekBarView = new RangeSeekBarView(context, null);
        column.addView(rangeSeekBarView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bar));
        infoText = new TextView(context);
        column.addView(infoText);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        Button save = new Button(context);
        save.setText("Save");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(buttons);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                if (listener != null) listener.cancelAction();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
        rangeSeekBarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView view, int index, float value) {
            }

            @Override
            public void onSeek(RangeSeekBarView view, int index, float value) {
                if (index == 0) startMs = (int) (durationMs * value / 100f);
                else endMs = (int) (durationMs * value / 100f);
                videoView.seekTo(startMs);
                showInfo();
            }

            @Override
            public void onSeekStart(RangeSeekBarView view, int index, float value) {
                videoView.pause();
            }

            @Override
            public void onSeekStop(RangeSeekBarView view, int index, float value) {
            }
        });
    }

    /** The longest range, in seconds. */
    public void setMaxDuration(int seconds) {
        maxDurationMs = seconds * 1000;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setVideoURI(Uri uri) {
        src = uri;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            durationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        videoView.setVideoURI(uri);
        timeLineView.setVideo(uri);
    }

    /** Folder the cut is written into (ends with a separator). */
    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoText.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Starts with the whole video selected, or its first maxDuration when longer. */
    public void setUp() {
        startMs = 0;
        endMs = Math.min(durationMs, maxDurationMs);
        rangeSeekBarView.setThumbValue(0, 0f);
        rangeSeekBarView.setThumbValue(1, durationMs > 0 ? endMs * 100f / durationMs : 100f);
        rangeSeekBarView.initMaxWidth();
        showInfo();
    }

    private void showInfo() {
        infoText.setText(String.format("%.1f s - %.1f s (%.1f s)", startMs / 1000f, endMs / 1000f, (endMs - startMs) / 1000f));
    }

    /** Save's action, also taken by the host's Done. */
    public void onSaveClicked() {
        videoView.pause();
        if (listener == null) return;
        if (startMs <= 0 && endMs >= durationMs) {
            listener.getResult(src);
            return;
        }
        listener.onTrimStarted();
        final File source = new File(src.getPath());
        final File destination = new File(destinationPath, "trimmed_" + System.currentTimeMillis() + ".mp4");
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TrimVideoUtils.startTrim(source, destination, startMs, endMs, listener);
                } catch (Throwable e) {
                    listener.onError(e.toString());
                }
            }
        });
    }

    public void pause() {
        videoView.pause();
    }

    public void release() {
        videoView.stopPlayback();
    }

    public void destroy() {
        videoView.stopPlayback();
    }
}
