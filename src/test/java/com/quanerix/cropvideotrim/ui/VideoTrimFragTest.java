package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import host.Media;
import life.knowledge4.videotrimmer.view.RangeSeekBarView;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimFragTest {

    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((Button) root).getText()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags the thumb at value {@code from} (percent of the video) to {@code to}. */
    private static void drag(RangeSeekBarView bar, float from, float to) {
        float w = bar.getThumbs().get(0).width, usable = bar.getWidth() - 2 * w;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w + from * usable / 100f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w + to * usable / 100f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w + to * usable / 100f, 5, 0));
    }

    @Test
    public void trimOneToFourSecondsReturnsAboutThreeSeconds() throws Exception {
        File video = Media.video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "in/clip.mp4"), 5, 320, 240, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(VideoTrimFrag.class.getName()).putExtra("url", video.getAbsolutePath()).putExtra("deleteVideo", false);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View trimmer = activity.findViewById(R.id.videoTrimView);
        RangeSeekBarView bar = (RangeSeekBarView) find(trimmer, RangeSeekBarView.class, null);
        drag(bar, 0f, 20f);
        drag(bar, 100f, 80f);
        find(trimmer, Button.class, "Save").performClick();
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File out = new File(shadowOf(activity).getResultIntent().getData().getPath());
        assertEquals(3000, Media.probe(out).durationMs, 250);
    }
}
