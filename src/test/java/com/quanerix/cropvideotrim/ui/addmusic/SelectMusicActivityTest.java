package com.quanerix.cropvideotrim.ui.addmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import host.Media;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicActivityTest {

    @Test
    public void doneOnBundledTrackReturnsItsCopyWithVolumeAndLoop() {
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_music_list);
        assertEquals(16, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File track = new File(result.getData().getPath());
        assertTrue(track.isFile());
        assertEquals(2.0, Media.probe(track).durationMs / 1000.0, 0.2);
        assertEquals(100, result.getIntExtra("volume", 0));
        assertTrue(result.getBooleanExtra("loop", false));
    }
}
