/*
 * Robolectric end-to-end test of RingdroidSelectActivity for an audio GET_CONTENT request. Tones
 * are written to Alarms and Music/Tones. The folder list must read Alarms then Tones, and tapping
 * Tones must list b.mp3 second. Tapping b.mp3 must start RingdroidEditActivity for a result, with
 * that file. The editor is saved for real and its result handed back. The select activity must
 * then finish OK, returning the edited file's path as its data.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import host.Media;

@RunWith(RobolectricTestRunner.class)
public class RingdroidSelectActivityTest {

    /** Runs the main looper until the list shows count rows (the lists load on a worker). */
    private static RecyclerView awaitRows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Up to 1200 rounds of 25 ms, about 30 seconds. The loop waits both for an adapter to
        // appear and for the exact row count.
        for (int i = 0; i < 1200 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // Measuring and laying out at 480x800 creates the row holders. Without this,
        // findViewHolderForAdapterPosition returns null and text fails.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFoldersAndFilesAndReturnsTheEditedFile() throws Exception {
        // Marks external storage as mounted before the files are written and the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        Media.tone(new File(root, "Alarms/alarm.mp3"), 1, 330);
        Media.tone(new File(root, "Music/Tones/a.mp3"), 1, 440);
        File picked = Media.tone(new File(root, "Music/Tones/b.mp3"), 1, 550);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
        RingdroidSelectActivity activity = Robolectric.buildActivity(RingdroidSelectActivity.class, intent).setup().get();
        // Two rows are expected. Music holds only the Tones subfolder, not audio of its own, so it
        // gets no row.
        RecyclerView folders = awaitRows(activity, R.id.folderName_recycler, 2);
        assertEquals("Alarms", text(folders, 0, R.id.tv_pick_folder_name));
        assertEquals("Tones", text(folders, 1, R.id.tv_pick_folder_name));

        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tones holds a.mp3 and b.mp3, so b.mp3 is the second row in name order.
        RecyclerView files = awaitRows(activity, R.id.media_recycler, 2);
        assertEquals("b.mp3", text(files, 1, R.id.tv_pick_audio_title));
        files.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The tap must have started the editor for a result, with the picked file's path as its
        // data.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picked.getPath(), edit.getData().getPath());
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.btn_edit_save).performClick();
        RingdroidEditActivityTest.awaitFinish(editor);
        Intent edited = shadowOf(editor).getResultIntent();
        // Hands the editor's actual result back to the select activity, as if the editor had
        // returned.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, edited);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result.getData());
        assertTrue(new File(result.getData().getPath()).isFile());
        // The returned data is the edited file, not the file that was picked.
        assertEquals(edited.getStringExtra("path"), result.getData().getPath());
    }
}
