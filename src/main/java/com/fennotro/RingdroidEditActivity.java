/*
 * Audio trimming screen. It reads the duration of the file given as the intent's data and keeps a
 * start and an end in milliseconds. Two draggable markers and two seconds fields are kept in step
 * with those marks. Every change, whether from a drag, a key move or typed text, goes through
 * setMarks, which clamps the values and then refreshes the fields and markers. Saving runs an
 * ffmpeg command that cuts the selected span to an mp3 in the app's music folder, then returns it
 * with the chosen volume and loop settings.
 */
package com.fennotro;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerix.cropvideotrim.R;

import java.io.File;
import java.util.Locale;

import Jni.FFmpegCmd;
import ffmpeg.AnimationCallback;

/**
 * The audio editor: opens on the file in the intent's data, marks a start and an end with two
 * MarkerViews (or their time fields), and saves that part as an mp3 with ffmpeg. The result carries
 * the new file as its data and as "path", with "volume" (0 to 1) and "loop".
 */
public class RingdroidEditActivity extends AppCompatActivity implements MarkerView.MarkerListener {
    private String filename;
    private long durationMs;
    private long startMs;
    private long endMs;
    private MarkerView startMarker, endMarker;
    private View markerArea;
    private EditText startText, endText;
    private SeekBar volumeBar;
    private CheckBox loopCheck;
    private View saveButton;
    /**
     * Finger x and the marker's time at touch-down; drags move relative to these values, not to
     * the marker's current mark.
     */
    private float touchStartX;
    private long touchStartMs;
    /**
     * Set while code writes into the time fields, so TimeWatcher ignores those writes instead of
     * feeding them back into setMarks.
     */
    private boolean updatingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringdroid_edit);
        Uri data = getIntent().getData();
        filename = data == null ? null : data.getPath();
        if (filename == null || !new File(filename).exists()) {
            Toast.makeText(this, R.string.fileNotFound, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // If the duration can't be read, durationMs stays 0. Both marks then clamp to 0,
        // placeMarkers does nothing, and save rejects the empty selection.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filename);
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        endMs = durationMs;
        ((TextView) findViewById(R.id.tv_edit_file_name)).setText(new File(filename).getName());
        markerArea = findViewById(R.id.edit_marker_area);
        startMarker = findViewById(R.id.edit_marker_start);
        endMarker = findViewById(R.id.edit_marker_end);
        startMarker.setListener(this);
        endMarker.setListener(this);
        startText = findViewById(R.id.et_edit_start);
        endText = findViewById(R.id.et_edit_end);
        startText.addTextChangedListener(new TimeWatcher(true));
        endText.addTextChangedListener(new TimeWatcher(false));
        volumeBar = findViewById(R.id.sb_edit_volume);
        loopCheck = findViewById(R.id.cb_edit_loop);
        saveButton = findViewById(R.id.btn_edit_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Markers are placed again after every layout because their positions depend on the area's
        // width, which is 0 before the first layout.
        markerArea.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                placeMarkers();
            }
        });
        updateDisplay(true, true);
    }

    /** Sets the marks (clamped to 0 <= start <= end <= duration) and shows them. */
    private void setMarks(long start, long end, boolean writeStart, boolean writeEnd) {
        // The end is clamped first so that the start can then be bounded by it. For example, with
        // a 10000 ms file, setMarks(12000, 5000) gives an end of 5000 and a start of 5000.
        endMs = Math.max(0, Math.min(end, durationMs));
        startMs = Math.max(0, Math.min(start, endMs));
        updateDisplay(writeStart, writeEnd);
    }

    private void updateDisplay(boolean writeStart, boolean writeEnd) {
        updatingText = true;
        if (writeStart) startText.setText(formatTime(startMs));
        if (writeEnd) endText.setText(formatTime(endMs));
        updatingText = false;
        placeMarkers();
    }

    private void placeMarkers() {
        // The usable width leaves out one marker's width so that a marker at the full duration
        // stays inside the area. For example, a 500 px area, a 20 px marker, a 10000 ms duration
        // and a 5000 ms mark give a translation of 240 px.
        int width = markerArea.getWidth() - startMarker.getWidth();
        if (durationMs <= 0 || width <= 0) return;
        startMarker.setTranslationX(width * startMs / (float) durationMs);
        endMarker.setTranslationX(width * endMs / (float) durationMs);
    }

    private static String formatTime(long ms) {
        // Seconds with two decimals, formatted with Locale.US so the decimal point parses back
        // with Double.parseDouble; for example, 1500 ms becomes 1.50.
        return String.format(Locale.US, "%.2f", ms / 1000.0);
    }

    /**
     * Both fields are rewritten because clamping can change either mark.
     */
    private void moveMarker(MarkerView marker, long ms) {
        if (marker == startMarker) {
            setMarks(ms, endMs, true, true);
        } else {
            setMarks(startMs, ms, true, true);
        }
    }

    private long markerMs(MarkerView marker) {
        return marker == startMarker ? startMs : endMs;
    }

    private void save() {
        // This check also catches a zero duration, where both marks are 0.
        if (endMs <= startMs) {
            Toast.makeText(this, R.string.edit_empty_selection, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "edited");
        dir.mkdirs();
        String name = new File(filename).getName();
        int dot = name.lastIndexOf('.');
        // The source name without its extension, plus the current time in milliseconds, gives
        // repeated saves of one file different names. A name with no dot, or only a leading dot,
        // is used whole.
        final File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".mp3");
        // Seek bar progress is divided by 100, so 75 gives 0.75. The volume is only returned in
        // the result; it is not part of the ffmpeg command.
        final float volume = volumeBar.getProgress() / 100f;
        final boolean loop = loopCheck.isChecked();
        // The button stays disabled while ffmpeg runs, so a second tap can't start another export;
        // a failure enables it again.
        saveButton.setEnabled(false);
        // -ss and -t take the start and the span length in seconds, so marks of 2000 and 5000 ms
        // give -ss 2.00 -t 3.00. -vn drops any video stream.
        String[] cmd = {"ffmpeg", "-y", "-i", filename, "-ss", formatTime(startMs), "-t", formatTime(endMs - startMs),
                "-vn", "-acodec", "libmp3lame", out.getPath()};
        // The span length is passed in microseconds, which is milliseconds times 1000.
        FFmpegCmd.exec(cmd, (endMs - startMs) * 1000, new AnimationCallback() {
            @Override
            public void onSuccess() {
                // runOnUiThread makes the result handling and finish run on the main thread,
                // whichever thread reports completion.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent result = new Intent();
                        result.setData(Uri.fromFile(out));
                        result.putExtra("path", out.getPath());
                        result.putExtra("volume", volume);
                        result.putExtra("loop", loop);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any partial output is deleted, so a failed export leaves no file behind.
                        out.delete();
                        saveButton.setEnabled(true);
                        Toast.makeText(RingdroidEditActivity.this, R.string.edit_save_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    @Override
    public void onFocusGained(MarkerView marker) {
    }

    @Override
    public void onMoveLeft(MarkerView marker, int velocity) {
        // Each key move shifts the mark by 100 ms per unit of velocity, so velocity 3 moves it 300
        // ms earlier.
        moveMarker(marker, markerMs(marker) - 100L * velocity);
    }

    @Override
    public void onMoveRight(MarkerView marker, int velocity) {
        moveMarker(marker, markerMs(marker) + 100L * velocity);
    }

    @Override
    public void onCenterPressed(MarkerView marker) {
    }

    @Override
    public void onKeyRelease() {
    }

    @Override
    public void onTouchDown(MarkerView marker, float x) {
        touchStartX = x;
        touchStartMs = markerMs(marker);
    }

    @Override
    public void onTouchDrag(MarkerView marker, float x) {
        int width = markerArea.getWidth() - marker.getWidth();
        if (width > 0) {
            // The finger's travel is scaled from pixels to time over the usable width. With 480
            // px, a 10000 ms file and a 48 px drag, the mark moves 1000 ms from where it was at
            // touch-down.
            moveMarker(marker, touchStartMs + (long) ((x - touchStartX) * durationMs / width));
        }
    }

    @Override
    public void onTouchUp(MarkerView marker) {
    }

    @Override
    public void redraw() {
    }

    /** Moves a marker to the seconds typed in its field; the other field, and a clamped entry, show their marks. */
    private class TimeWatcher implements TextWatcher {
        /**
         * True for the start field, false for the end field.
         */
        private final boolean start;

        TimeWatcher(boolean start) {
            this.start = start;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int a, int b, int c) {
        }

        @Override
        public void onTextChanged(CharSequence s, int a, int b, int c) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (updatingText) return;
            try {
                // Typed seconds are rounded to whole milliseconds, so 2.5 becomes 2500. Empty or
                // partial text such as "." fails to parse and is ignored by the catch.
                long ms = Math.round(Double.parseDouble(s.toString()) * 1000);
                // The field being edited isn't rewritten, so typing in it isn't disturbed; only
                // the other field is refreshed.
                if (start) {
                    setMarks(ms, endMs, false, true);
                } else {
                    setMarks(startMs, ms, true, false);
                }
                // When clamping changed the typed value, such as 99 typed for a 10 s file, the
                // edited field is rewritten to show the clamped mark.
                if ((start ? startMs : endMs) != ms) updateDisplay(start, !start); // clamped: its mark
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
