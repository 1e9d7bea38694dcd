/*
 * Runs the crop screen inside SubActivity on a 640x480 clip, picks the 16:9 ratio, presses Done
 * and checks the exported file's size with ffprobe. The output path comes back in the activity's
 * own result intent, so the test polls until the activity is finishing instead of waiting on a
 * callback.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.Ffprobe;
import host.Media;

@RunWith(RobolectricTestRunner.class)
public class CropVideoFragTest {

    @Test
    public void crop16by9Of640x480Returns640x360() throws Exception {
        // The source clip is written under the public Movies directory, 2 s long at 640x480 with
        // audio; a 16:9 crop keeping the full 640 width leaves 640*9/16 = 360 rows, which is what
        // the final assertions expect.
        File video = Media.video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "in/clip.mp4"), 2, 640, 480, true);
        // SubActivity is given the crop fragment's class name as its action and the source path in
        // pathVid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(CropVideoFrag.class.getName()).putExtra("pathVid", video.getAbsolutePath());
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rvRatio = activity.findViewById(R.id.rvRatio);
        rvRatio.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cont).performClick(); // "Landscape", 16:9
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.done).isVisible());
        menu.performIdentifierAction(R.id.done, 0);
        // The export runs off the main thread; up to 600 polls of 100 ms give it about a minute,
        // and the main looper is idled each round so posted completion work can run.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Ffprobe out = Media.probe(new File(shadowOf(activity).getResultIntent().getStringExtra("path")));
        assertEquals(640, out.width);
        assertEquals(360, out.height);
    }
}
