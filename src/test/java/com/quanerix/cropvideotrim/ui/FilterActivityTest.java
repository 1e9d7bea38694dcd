/*
 * Drives FilterActivity, a screen that previews a filter on a video and exports the filtered copy,
 * through picking a filter, exporting, pause and resume churn and an export failure. Small helpers
 * build the source clip, open the activity with the main looper drained, tap a filter row and poll
 * a condition. field() reads private members by reflection so the test can compare the preview's
 * filter with the exporter's. One test enters from the editor (SubActivity hosting MainFrag) to
 * check that the exported path travels back into the editor.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

import app.core.FilterProvider;
import host.Ffprobe;
import host.Media;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private static File source() {
        // A 2 s, 640x360 clip with audio under Movies/in; each caller that needs it writes it
        // again.
        return Media.video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "in/clip.mp4"), 2, 640, 360, true);
    }

    private static FilterActivity open(Intent intent) {
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Scrolls the row into view and idles so it is laid out before its view holder is looked up;
     * without that findViewHolderForAdapterPosition can return null for an off-screen row.
     */
    private static void pick(FilterActivity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.rvFilterOptions);
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 600 times at 100 ms, about a minute, idling the main looper each round; it
     * returns quietly on timeout, so callers must assert the outcome afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * getDeclaredField only sees fields declared on the object's own class, so a name declared in
     * a superclass throws NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void chosenFilterReachesComposerAtSameIndex() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FilterActivity.class)
                .putExtra("videoPath", source().getAbsolutePath());
        FilterActivity activity = open(intent);

        pick(activity, 7);
        activity.findViewById(R.id.ivFilterDone).performClick();
        waitFor(activity::isFinishing);

        // Index 7 of the provider's list is the row tapped above, so its image id is the LUT id
        // that both the preview filter and the export filter are expected to hold.
        int filt7 = FilterProvider.getInstance().getFilters().get(7).getImage();
        Object previewFilter = field(field(activity, "glSurfaceView"), "glFilter");
        Object exportFilter = field(field(activity, "videoProcessor"), "filter");
        assertEquals(filt7, field(previewFilter, "lutId"));
        assertEquals(filt7, field(exportFilter, "lutId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneFromEditorReturns720x1280VideoThatTheEditorLoads() throws Exception {
        File video = source();
        Intent editorIntent = new Intent(ApplicationProvider.getApplicationContext(), SubActivity.class)
                .setAction(MainFrag.class.getName()).putExtras(MainFrag.createArgsBundle(video.getAbsolutePath(), null));
        SubActivity editor = Robolectric.buildActivity(SubActivity.class, editorIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainFrag mainFrag = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFrag) mainFrag = (MainFrag) f;
        }

        editor.findViewById(R.id.videoFilter).performClick();
        // Tapping the filter tool in the editor only queues an intent; the test builds
        // FilterActivity from that intent itself.
        Intent filters = shadowOf(editor).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filters.getComponent().getClassName());
        FilterActivity activity = open(filters);
        pick(activity, 6);
        activity.findViewById(R.id.ivFilterDone).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String output = shadowOf(activity).getResultIntent().getStringExtra("imagePath");
        Ffprobe out = Media.probe(new File(output));
        assertEquals(720, out.width);
        assertEquals(1280, out.height);
        // The output must stay 2 s within 200 ms, so the filter export neither trims nor stretches
        // the clip, while its size becomes 720x1280.
        assertEquals(2000, out.durationMs, 200);

        // The filter screen's result is delivered to the editor against the same started intent,
        // so the editor's result handling runs and its videoPath must then equal the exported
        // file.
        shadowOf(editor).receiveResult(filters, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(output, mainFrag.videoPath);
    }

    @Test
    public void pausedAndResumedScreenKeepsOnePreview() {
        ActivityController<FilterActivity> controller = Robolectric.buildActivity(FilterActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), FilterActivity.class).putExtra("videoPath", source().getAbsolutePath())).setup();
        // Two pause and resume cycles; the preview container must still hold exactly one child
        // afterwards, so resuming does not add a second preview view.
        controller.pause().resume().pause().resume();
        ViewGroup preview = controller.get().findViewById(R.id.filterView);
        assertEquals(1, preview.getChildCount());
    }

    @Test
    public void failedExportDismissesProgressAndStays() throws Exception {
        File video = source();
        FilterActivity activity = open(new Intent(ApplicationProvider.getApplicationContext(), FilterActivity.class)
                .putExtra("videoPath", video.getAbsolutePath()));
        // Deleting the source after the screen has opened makes the export fail once Done is
        // pressed.
        assertTrue(video.delete());

        activity.findViewById(R.id.ivFilterDone).performClick();
        KProgressHUD exportHud = activity.getProgressHud();
        assertTrue(exportHud.isShowing());
        // Waits until getProgressHud returns an object other than the one shown during export; the
        // original must then be hidden and the screen still open.
        waitFor(() -> activity.getProgressHud() != exportHud);

        assertNotSame(exportHud, activity.getProgressHud());
        assertFalse(exportHud.isShowing());
        assertFalse(activity.isFinishing());
    }
}
