/*
 * Robolectric tests for the trim screen hosted in SubActivity. The first test walks the full path.
 * HomeActivity lists a seeded clip, the first row is chosen and Trim starts SubActivity. The range
 * bar is then dragged and Done pressed, and the result is handed back to HomeActivity, which must
 * open the editor on the trimmed file. The second test starts the trim screen directly and
 * corrupts its input so that the trim fails.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.Media;
import life.knowledge4.videotrimmer.view.RangeSeekBarView;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimFragTest {

    /**
     * Searches depth-first and returns the first view that is an instance of type, or null.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags the thumb at value {@code from} (percent of the video) to {@code to}. */
    private static void drag(RangeSeekBarView bar, float from, float to) {
        // A percentage maps to x = w + percent * (width - 2w) / 100, which leaves one thumb width
        // at each end. For a 500 px bar with 20 px thumbs, 20 percent lands at 20 + 92 = 112.
        // Down, move and up share one timestamp and y = 5.
        float w = bar.getThumbs().get(0).width, usable = bar.getWidth() - 2 * w;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w + from * usable / 100f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w + to * usable / 100f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w + to * usable / 100f, 5, 0));
    }

    @Test
    public void doneOnTheTrimScreenCutsOneToFourSecondsAndHomeOpensTheEditorOnIt() throws Exception {
        // The 5 is the clip length that the final 3000 ms check assumes.
        Media.video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "in/clip.mp4"), 5, 320, 240, true);
        Media.installMediaStore();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) home.findViewById(R.id.rvVideos)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
        home.findViewById(R.id.homeTrim).performClick();
        Intent trim = shadowOf(home).getNextStartedActivity();
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, trim).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RangeSeekBarView bar = (RangeSeekBarView) find(activity.findViewById(R.id.videoTrimView), RangeSeekBarView.class);
        // Moving the left thumb to 20 percent and the right to 80 percent keeps 60 percent of five
        // seconds, the 3000 ms checked at the end.
        drag(bar, 0f, 20f);
        drag(bar, 100f, 80f);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.done, 0);
        // Polls up to 600 times, sleeping 100 ms of real time and advancing the looper clock by
        // the same amount, about a minute in all, until the screen finishes.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Hands SubActivity's result back to HomeActivity under the same intent, as the framework
        // would.
        shadowOf(home).receiveResult(trim, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainFrag.class.getName(), editor.getAction());
        // Allows 250 ms either side of 3000.
        assertEquals(3000, Media.probe(new File(editor.getStringExtra("pathVid"))).durationMs, 250);
    }

    @Test
    public void aTrimThatFailsClosesTheScreenWithItsError() throws Exception {
        File clip = Media.video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "in/gone.mp4"), 3, 320, 240, false);
        // Starts the screen directly, with the clip path in url and deleteVideo false.
        Intent trim = new Intent(ApplicationProvider.getApplicationContext(), SubActivity.class).setAction(VideoTrimFrag.class.getName())
                .putExtra("url", clip.getAbsolutePath()).putExtra("deleteVideo", false);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, trim).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        drag((RangeSeekBarView) find(activity.findViewById(R.id.videoTrimView), RangeSeekBarView.class), 0f, 20f);
        // After the range is set, the clip is overwritten with three bytes so the trim run on Done
        // cannot read it as video.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.done, 0);
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A failed trim finishes with RESULT_CANCELED and hides the progress bar.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
