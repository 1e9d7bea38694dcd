/*
 * Checks FolderActivity, a grid of saved media from Movies/CropVideo: newest-first ordering,
 * opening an item for sharing, and deleting one through the system delete request. loaded() polls
 * until both the adapter and the laid-out grid hold the expected row count, since the list loads
 * asynchronously.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import host.Media;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    /**
     * Up to 1200 rounds of 25 ms, about 30 s. Both counts must match because the adapter can
     * change before the grid has laid out its children; on timeout it throws with the expected row
     * count.
     */
    private static GridView loaded(FolderActivity activity, int rows) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.gridView1);
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (grid.getAdapter() != null && grid.getAdapter().getCount() == rows && grid.getChildCount() == rows) return grid;
            Thread.sleep(25);
        }
        throw new AssertionError("grid did not load " + rows + " rows");
    }

    @Test
    public void listsSavedVideosNewestFirstOpensAndDeletes() throws Exception {
        // Points the public directories at external storage so the files written below sit where
        // the installed media store finds them.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Media.installMediaStore();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "CropVideo");
        File older = Media.video(new File(dir, "a.mp4"), 1, 160, 120, false);
        File newer = Media.video(new File(dir, "b.mp4"), 1, 160, 120, false);
        // An mp3 tone in the same folder; only the two videos are expected in the grid.
        Media.tone(new File(dir, "c.mp3"), 1, 440);
        // a.mp4 and b.mp4 are written moments apart and could share a timestamp, so a.mp4 is
        // pushed a minute back to make the newest-first order certain: b.mp4 must be child 0.
        older.setLastModified(System.currentTimeMillis() - 60_000);

        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        GridView grid = loaded(activity, 2);
        grid.getChildAt(0).findViewById(R.id.layout_item).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(newer.getPath(), share.getStringExtra("imagePath"));
        assertEquals("video", share.getStringExtra("mediaType"));

        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        // The delete goes through an IntentSender request; after approving it, the test returns
        // RESULT_OK for that request code as the system would.
        Media.approveDeleteRequest();
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        // Right after the result, the grid's count must already equal the adapter's, so no stale
        // row lingers before the reload finishes.
        assertEquals("the grid drops its rows with the emptied list", grid.getAdapter().getCount(), grid.getCount());
        loaded(activity, 1).getChildAt(0).findViewById(R.id.layout_item).performClick();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(older.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));
    }
}
