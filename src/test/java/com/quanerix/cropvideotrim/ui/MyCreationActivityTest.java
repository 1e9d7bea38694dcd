/*
 * Robolectric tests for the saved-creations screen. Each test seeds two videos, two tones and two
 * GIFs under the CropVideo folders of the public Movies, Music and Pictures directories, with the
 * "old" file of each kind dated a minute before the "new" one. page switches tabs and waits until
 * the visible ViewPager2 page's grid holds the expected rows. paths clicks every row and reads
 * back the ShareActivity intent that each click starts, and deleteFirstRow drives the delete
 * confirmation round trip. Together these check listing order, opening in ShareActivity, deletion
 * and tab highlighting.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.quanerix.cropvideotrim.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Media;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * makeMedia sets all six before every test, and the old ones are back-dated so each page's
     * newest-first order is fixed.
     */
    private File oldVideo, newVideo, oldTone, newTone, oldGif, newGif;

    /**
     * Builds a path inside the CropVideo subfolder of a public directory and creates the folders,
     * but not the file itself.
     */
    private static File saved(String dir, String name) {
        File file = new File(new File(Environment.getExternalStoragePublicDirectory(dir), "CropVideo"), name);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Writes one second of ffmpeg's lavfi test pattern, 80x60 at 5 frames a second, into out and
     * returns that same file.
     */
    private static File gif(File out) {
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=80x60:rate=5", "-t", "1", out.getAbsolutePath());
        return out;
    }

    @Before
    public void makeMedia() {
        // Points the public directories at this test's external storage root, so saved() paths
        // fall inside the storage each test gets.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Media.installMediaStore();
        oldVideo = Media.video(saved(Environment.DIRECTORY_MOVIES, "old.mp4"), 1, 160, 120, false);
        newVideo = Media.video(saved(Environment.DIRECTORY_MOVIES, "new.mp4"), 1, 160, 120, false);
        oldTone = Media.tone(saved(Environment.DIRECTORY_MUSIC, "old.mp3"), 1, 440);
        newTone = Media.tone(saved(Environment.DIRECTORY_MUSIC, "new.mp3"), 1, 660);
        oldGif = gif(saved(Environment.DIRECTORY_PICTURES, "old.gif"));
        newGif = gif(saved(Environment.DIRECTORY_PICTURES, "new.gif"));
        // Old files get now minus 60 000 ms and new ones get now, so a newest-first sort puts
        // new.* above old.* on every page whatever order they were written in.
        long now = System.currentTimeMillis();
        for (File old : new File[]{oldVideo, oldTone, oldGif}) old.setLastModified(now - 60_000);
        for (File fresh : new File[]{newVideo, newTone, newGif}) fresh.setLastModified(now);
    }

    /**
     * Waits up to 1200 rounds of idling the main looper plus a 25 ms real sleep, about 30 seconds
     * in all. A grid is returned only when both the adapter count and the laid-out child count
     * equal expectedRows; checking the children as well lets callers click every row. With
     * expectedRows 0 it also accepts a page that has no adapter but shows subLayout, and then
     * returns a grid that may be null.
     */
    private static GridView page(MyCreationActivity activity, int tab, int expectedRows) throws InterruptedException {
        activity.findViewById(tab).performClick();
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // ViewPager2's fragment adapter tags each page "f" plus its item id, which this lookup
            // takes to be the current position.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(
                    "f" + ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem());
            GridView grid = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.gridView1);
            ListAdapter adapter = grid == null ? null : grid.getAdapter();
            if (adapter != null && adapter.getCount() == expectedRows && grid.getChildCount() == expectedRows) return grid;
            if (adapter == null && expectedRows == 0 && page != null
                    && page.getView().findViewById(R.id.subLayout).getVisibility() == View.VISIBLE) return grid;
            Thread.sleep(25);
        }
        throw new AssertionError("page did not load " + expectedRows + " rows");
    }

    private static List<String> paths(GridView grid, MyCreationActivity activity, String type) {
        List<String> paths = new ArrayList<>();
        // Children are visited in grid order, so the returned list follows on-screen order. Each
        // click must start ShareActivity with the given mediaType and carry its path in imagePath.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.layout_item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each round sees only the one its own
            // click started.
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(type, share.getStringExtra("mediaType"));
            paths.add(share.getStringExtra("imagePath"));
        }
        return paths;
    }

    private static MyCreationActivity start() {
        return Robolectric.buildActivity(MyCreationActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /**
     * On every tab there must be two rows, the new file first, and each row must open
     * ShareActivity with the matching type.
     */
    @Test
    public void eachPageListsItsOwnFilesNewestFirstAndOpensThemInShare() throws Exception {
        MyCreationActivity activity = start();
        assertEquals(Arrays.asList(newVideo.getPath(), oldVideo.getPath()),
                paths(page(activity, R.id.tvVideo, 2), activity, "video"));
        assertEquals(Arrays.asList(newTone.getPath(), oldTone.getPath()),
                paths(page(activity, R.id.tvAudio, 2), activity, "audio"));
        assertEquals(Arrays.asList(newGif.getPath(), oldGif.getPath()),
                paths(page(activity, R.id.tvGif, 2), activity, "gif"));
    }

    /**
     * Deletion completes only after the activity gets a result for its IntentSender request. The
     * test therefore approves the request in Media and feeds RESULT_OK back under that same
     * request code.
     */
    private static void deleteFirstRow(MyCreationActivity activity, GridView grid) {
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Media.approveDeleteRequest();
        shadowOf(activity).callOnActivityResult(
                shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        // Checks that the grid has picked up the adapter's new count after the list changed.
        assertEquals("the grid drops its rows with the emptied list", grid.getAdapter().getCount(), grid.getCount());
    }

    @Test
    public void deleteRemovesFileAndRowOnEachPage() throws Exception {
        MyCreationActivity activity = start();
        // Deletes new.* on each page in turn and expects the page to reload with only old.*. At
        // the end it checks that no old file was touched.
        deleteFirstRow(activity, page(activity, R.id.tvVideo, 2));
        assertFalse(newVideo.exists());
        assertEquals(Arrays.asList(oldVideo.getPath()), paths(page(activity, R.id.tvVideo, 1), activity, "video"));

        deleteFirstRow(activity, page(activity, R.id.tvAudio, 2));
        assertFalse(newTone.exists());
        assertEquals(Arrays.asList(oldTone.getPath()), paths(page(activity, R.id.tvAudio, 1), activity, "audio"));

        deleteFirstRow(activity, page(activity, R.id.tvGif, 2));
        assertFalse(newGif.exists());
        assertEquals(Arrays.asList(oldGif.getPath()), paths(page(activity, R.id.tvGif, 1), activity, "gif"));
        assertTrue(oldVideo.exists() && oldTone.exists() && oldGif.exists());
    }

    @Test
    public void swipingMovesTheTabHighlight() {
        // Selecting the third page without clicking a tab must still move the highlight: the GIF
        // tab takes the grey border drawable and the video tab goes back to white.
        MyCreationActivity activity = start();
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.customborder_library_home_grey,
                shadowOf(activity.findViewById(R.id.tvGif).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.customborder_library_home_white,
                shadowOf(activity.findViewById(R.id.tvVideo).getBackground()).getCreatedFromResId());
    }
}
