/*
 * Robolectric tests of MediaHelper's album and video queries. The media store is built by
 * host.Media from two videos in Movies/Holiday and one in DCIM/Camera, plus a DCIM/Camera file
 * that holds text, not video.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import app.crop.AlbumItem;
import app.crop.VideoItem;
import host.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File root;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        Media.video(new File(root, "Movies/Holiday/a.mp4"), 1, 160, 120, false);
        Media.video(new File(root, "Movies/Holiday/b.mp4"), 2, 160, 120, true);
        Media.video(new File(root, "DCIM/Camera/c.mp4"), 1, 120, 160, false);
        // This file has a video name but no video content. The tests expect it to be left out of
        // every list.
        try (FileOutputStream broken = new FileOutputStream(new File(root, "DCIM/Camera/broken.mp4"))) {
            broken.write("not a video".getBytes());
        }
        // Runs after all four files exist.
        Media.installMediaStore();
    }

    @Test
    public void albumsStartWithRecentThenOnePerFolder() {
        ArrayList albums = MediaHelper.getInstance().loadAlbums(context);
        // "Recent" first, then one album per folder with listed videos, in name order: Camera
        // before Holiday.
        assertEquals(3, albums.size());
        assertEquals("Recent", ((AlbumItem) albums.get(0)).getName());
        assertEquals("", ((AlbumItem) albums.get(0)).getId());
        assertEquals("Camera", ((AlbumItem) albums.get(1)).getName());
        assertEquals("Holiday", ((AlbumItem) albums.get(2)).getName());
    }

    @Test
    public void allVideosLeaveOutRowsWithoutDuration() {
        ArrayList videos = MediaHelper.loadAllVideos(context, null, null);
        assertEquals(3, videos.size());
        for (Object v : videos) {
            // Paths are content URIs, not file paths, which is why callers resolve them before
            // use.
            assertTrue(((VideoItem) v).getPath().startsWith("content://media/external/video/media/"));
        }
        // Expects the list to start with the video whose title reads 00:00:02, given as hours,
        // minutes and seconds.
        assertEquals("00:00:02", ((VideoItem) videos.get(0)).getTitle());
    }

    @Test
    public void bucketListsOnlyItsOwnVideos() {
        ArrayList albums = MediaHelper.getInstance().loadAlbums(context);
        AlbumItem holiday = (AlbumItem) albums.get(2);
        // Holiday, at index 2, holds two videos. Camera, at index 1, holds one, because the text
        // file isn't counted.
        assertEquals(2, MediaHelper.loadVideosInBucket(context, null, holiday.getId()).size());
        assertEquals(1, MediaHelper.loadVideosInBucket(context, null, ((AlbumItem) albums.get(1)).getId()).size());
    }
}
