/*
 * Covers the launch flow and the home gallery: SplashActivity's permission handling, the album
 * list (rvBuckets) that filters the video list (rvVideos), a thumbnail's pixels, selection, and
 * the two ways into the editor. Each test starts from three 1 s 160x120 clips, one in Movies/Alpha
 * and two in Movies/Beta, written by makeVideos, so the unfiltered list shows three and the albums
 * one and two. findText walks the view tree to find album labels by their text, and home() builds
 * the activity and drains the main looper before use.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.Media;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File videoA, videoB1, videoB2;

    @Before
    public void makeVideos() {
        File movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
        videoA = Media.video(new File(movies, "Alpha/a1.mp4"), 1, 160, 120, false);
        videoB1 = Media.video(new File(movies, "Beta/b1.mp4"), 1, 160, 120, false);
        videoB2 = Media.video(new File(movies, "Beta/b2.mp4"), 1, 160, 120, false);
        // Installed after the files are written so all three clips are in the media store the
        // screens query.
        Media.installMediaStore();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order; returns the first TextView whose text equals the string
     * exactly, or null if none does.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private HomeActivity home() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        idle();
        return activity;
    }

    private static void clickVideo(HomeActivity activity, int position) {
        RecyclerView rvVideos = activity.findViewById(R.id.rvVideos);
        // The click lands on the row's R.id.parent child, and the looper is drained so the
        // selection change is applied before the next step.
        rvVideos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.parent).performClick();
        idle();
    }

    @Test
    public void launchWithPermissionsReachesHomeGallery() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of simulated time let the splash screen's delayed hand-off run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()) instanceof HomeFrag);
        assertNotNull(findText(home.findViewById(R.id.rvBuckets), "Recent"));
    }

    @Test
    public void deniedPermissionStaysOnSplashWithMessage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The results array matches the request's length; only entry 0 is set to denied, and the
        // rest stay 0, which equals PERMISSION_GRANTED.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();

        assertNotNull(findText(splash.getWindow().getDecorView(), splash.getString(R.string.give_permission_access)));
        // After four more simulated seconds every queued start is drained; each must have no
        // component, so no activity of the app was launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the system's permission request, no screen of the app
        }
    }

    /** Glide decodes the cell's frame through the MediaStore Uri; the 160x120 frame is cropped to 150x150 from 200x150. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryCellShowsTheVideosFrame() throws Exception {
        // Native graphics libraries are loaded so Glide can decode a real frame in NATIVE graphics
        // mode.
        Media.loadNativeGraphics();
        HomeActivity activity = home();
        RecyclerView rvVideos = activity.findViewById(R.id.rvVideos);
        ImageView thumbnail = rvVideos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.galleryFolderImage);
        // Waits up to 200 rounds of 50 ms for Glide to set a drawable on the cell.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Bitmap cell = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(150, cell.getWidth());

        File raw = File.createTempFile("pixel", ".rgb");
        // Following the comment above, scaling 160x120 by 1.25 gives 200x150 and centring a
        // 150-wide crop drops 25 px on the left, so cell pixel (90,60) maps to scaled (115,60) and
        // source (92,48), the single pixel ffmpeg extracts here as three raw RGB bytes.
        Media.ffmpeg("-i", videoA.getAbsolutePath(), "-frames:v", "1", "-vf", "format=rgb24,crop=1:1:92:48", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getAbsolutePath());
        byte[] rgb = Files.readAllBytes(raw.toPath());
        raw.delete();
        int pixel = cell.getPixel(90, 60);
        // Splits the ARGB int into its red, green and blue bytes, in the same order as the rgb24
        // bytes.
        int[] shown = {pixel >> 16 & 0xff, pixel >> 8 & 0xff, pixel & 0xff};
        // Each channel may differ by up to 24 levels to allow for scaling and video decoding.
        for (int c = 0; c < 3; c++) assertEquals((rgb[c] & 0xff), shown[c], 24);
    }

    @Test
    public void choosingAnAlbumListsOnlyItsVideos() {
        HomeActivity activity = home();
        RecyclerView rvVideos = activity.findViewById(R.id.rvVideos);
        // With no album chosen the list holds all three clips.
        assertEquals(3, rvVideos.getAdapter().getItemCount());

        findText(activity.findViewById(R.id.rvBuckets), "Alpha").performClick();
        idle();
        assertEquals(1, rvVideos.getAdapter().getItemCount());
        findText(activity.findViewById(R.id.rvBuckets), "Beta").performClick();
        idle();
        assertEquals(2, rvVideos.getAdapter().getItemCount());
    }

    @Test
    public void choosingAnotherAlbumClearsTheSelection() {
        HomeActivity activity = home();
        findText(activity.findViewById(R.id.rvBuckets), "Alpha").performClick();
        idle();
        clickVideo(activity, 0);
        findText(activity.findViewById(R.id.rvBuckets), "Beta").performClick();
        idle();
        // After switching albums the earlier pick in Alpha must not count, so Edit shows the
        // select-first toast and starts nothing.
        activity.findViewById(R.id.homeEdit).performClick();

        assertEquals(activity.getString(R.string.select_video_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editStartsEditorOnSelectedVideo() {
        HomeActivity activity = home();
        findText(activity.findViewById(R.id.rvBuckets), "Alpha").performClick();
        idle();
        clickVideo(activity, 0);
        activity.findViewById(R.id.homeEdit).performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(MainFrag.class.getName(), editor.getAction());
        // The editor receives the chosen file's absolute path, not its content Uri.
        assertEquals(videoA.getAbsolutePath(), editor.getStringExtra("pathVid"));
    }

    @Test
    public void videoPickedInOtherAppOpensEditor() {
        HomeActivity activity = home();
        activity.findViewById(R.id.homePick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started for result with request code 201; the next line clears the same
        // start from the plain started-activity queue so the later read returns the editor intent.
        assertEquals(201, pick.requestCode);
        shadowOf(activity).getNextStartedActivity();

        Uri picked = null;
        // Finds b2.mp4's media-store id by matching the DATA column to its path and builds the
        // content Uri a picker app would return; the editor intent must carry the file path
        // resolved from it.
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA}, null, null, null)) {
            while (c.moveToNext()) {
                if (videoB2.getAbsolutePath().equals(c.getString(1)))
                    picked = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
            }
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFrag.class.getName(), editor.getAction());
        assertEquals(videoB2.getAbsolutePath(), editor.getStringExtra("pathVid"));
    }
}
