/*
 * Robolectric test of RingdroidEditActivity on a generated tone file. It types start and end marks
 * and checks how they are clamped, sets the volume bar to 50 and turns loop off, then saves. The
 * result must carry a saved file about 1.5 s long, volume 0.5 and loop false.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import host.Media;

@RunWith(RobolectricTestRunner.class)
public class RingdroidEditActivityTest {

    /** Runs the main looper until the activity finishes (the ffmpeg save runs on a worker). */
    static void awaitFinish(Activity activity) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds, before the assertion fails.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesTheShownPartWithVolumeAndLoop() throws Exception {
        File tone = Media.tone(new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3"), 5, 440);
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(tone.getPath()));
        RingdroidEditActivity activity = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();

        EditText start = activity.findViewById(R.id.et_edit_start), end = activity.findViewById(R.id.et_edit_end);
        start.setText("2");
        // The marks are shown with two decimals. An end of 1, below the start of 2, pulls the
        // start back to "1.00".
        end.setText("1"); // before the start: the start mark moves back to 1
        assertEquals("1.00", start.getText().toString());
        // A start of 3, past the end of 1, is clamped to the end, so it stays "1.00".
        start.setText("3"); // after the end: clamped to it
        assertEquals("1.00", start.getText().toString());
        // The part shown now runs from 1.00 to 2.5, which is 1.5 s; the check below allows 0.2 s
        // either way.
        end.setText("2.5");
        ((SeekBar) activity.findViewById(R.id.sb_edit_volume)).setProgress(50);
        ((CheckBox) activity.findViewById(R.id.cb_edit_loop)).setChecked(false);
        activity.findViewById(R.id.btn_edit_save).performClick();
        awaitFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File saved = new File(result.getStringExtra("path"));
        assertEquals(1.5, Media.probe(saved).durationMs / 1000.0, 0.2);
        // SeekBar progress 50 is expected to come back as a volume of 0.5.
        assertEquals(0.5f, result.getFloatExtra("volume", 0), 0.001);
        assertFalse(result.getBooleanExtra("loop", true));
    }
}
