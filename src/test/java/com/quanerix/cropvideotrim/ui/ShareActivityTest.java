/*
 * Robolectric tests for ShareActivity, launched with the imagePath and mediaType extras that
 * MyCreationActivity sends. Each test writes a real media file with the host Media helpers and
 * starts the screen through start, which also drains the main looper. They then check which viewer
 * is visible, the share chooser and its FileProvider content URI, the feedback faces with their
 * email or store-page follow-up, and the home button.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.quanerix.cropvideotrim.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import host.Media;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void publicFoldersOnExternalStorage() {
        // Points public folders at the test's external storage root, as the other screen tests do.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its roots for the process, while each test has its own storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Drains the main looper after the click so that posted UI work has run before any assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only builds the path; gifShowsImageOnly creates the parent folders itself before writing
     * there.
     */
    private static File saved(String dir, String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(dir), "CropVideo"), name);
    }

    /**
     * Returns the controller after setup and a looper drain; the callers here only take get() from
     * it.
     */
    private static ActivityController<ShareActivity> start(File file, String mediaType) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ShareActivity.class);
        intent.putExtra("imagePath", file.getAbsolutePath());
        intent.putExtra("mediaType", mediaType);
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Each call rewrites the same clip.mp4.
     */
    private static File video() {
        return Media.video(saved(Environment.DIRECTORY_MOVIES, "clip.mp4"), 1, 160, 120, true);
    }

    @Test
    public void videoShowsPlayerOnly() {
        // A video shows the player and mute button and hides the image and audio views. One mute
        // click switches the button to ic_mute.
        ShareActivity activity = start(video(), "video").get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mute).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.audioView).getVisibility());
        click(activity.findViewById(R.id.mute));
        assertEquals(R.drawable.ic_mute, shadowOf(activity.findViewById(R.id.mute).getBackground()).getCreatedFromResId());
    }

    @Test
    public void gifShowsImageOnly() {
        File gif = saved(Environment.DIRECTORY_PICTURES, "anim.gif");
        gif.getParentFile().mkdirs();
        // Writes the same one-second lavfi test pattern that MyCreationActivityTest uses for its
        // GIFs.
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=80x60:rate=5", "-t", "1", gif.getAbsolutePath());
        ShareActivity activity = start(gif, "gif").get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mute).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.audioView).getVisibility());
        click(activity.findViewById(R.id.btn_share));
        // The share click starts a chooser, and the send intent wrapped inside it must declare
        // image/gif.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
    }

    @Test
    public void audioShowsPlayerWithItsDuration() {
        // A three-second tone must read 00:00:03 in the hours:minutes:seconds time label.
        File mp3 = Media.tone(saved(Environment.DIRECTORY_MUSIC, "tone.mp3"), 3, 440);
        ShareActivity activity = start(mp3, "audio").get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audioView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivImage).getVisibility());
        assertEquals("00:00:03", ((TextView) activity.findViewById(R.id.txtSongTime)).getText().toString());
    }

    @Test
    public void shareSendsContentUriFromProvider() {
        File file = video();
        ShareActivity activity = start(file, "video").get();
        click(activity.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream must be a content URI from the app's own provider authority, the package name
        // plus ".provider", rather than a file path.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        // Querying the URI through FileProvider returns display-name and size columns, and both
        // must match the shared file.
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void badFaceSendsFeedbackEmailThenHidesFaces() {
        ShareActivity activity = start(video(), "video").get();
        // The rating prompt starts with the faces visible and the rate button hidden until a face
        // is chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedbackLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rateClick).getVisibility());
        click(activity.findViewById(R.id.bad));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rateClick).getVisibility());
        click(activity.findViewById(R.id.rateClick));
        // After a bad face, rate starts a chooser for a result, wrapping a mailto SENDTO to the
        // support address string.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(activity.getString(R.string.emailSupport), email.getData().getSchemeSpecificPart());
        // Returning RESULT_OK from the chooser must hide the feedback faces.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.findViewById(R.id.feedbackLayout).getVisibility());
    }

    @Test
    public void excellentFaceOpensStorePageThenHidesFaces() {
        ShareActivity activity = start(video(), "video").get();
        click(activity.findViewById(R.id.excellent));
        // Excellent swaps the rating image to the star drawable, and rate then opens the app's
        // store details page for a result.
        assertEquals(R.drawable.rate_star, shadowOf(((ImageView) activity.findViewById(R.id.rateimage)).getDrawable()).getCreatedFromResId());
        click(activity.findViewById(R.id.rateClick));
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.findViewById(R.id.feedbackLayout).getVisibility());
    }

    @Test
    public void homeReturnsToHomeActivity() {
        ShareActivity activity = start(video(), "video").get();
        // Home starts HomeActivity and finishes the share screen.
        click(activity.findViewById(R.id.btn_home));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
