/*
 * Robolectric test of the shared InterstitialAdManager. It is first obtained with an activity that
 * is then finished and destroyed. When obtained again with a second activity, it must still show
 * its ad and report success.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void adShowsOverTheLatestScreenOnceTheFirstIsGone() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        InterstitialAdManager.getInstance(first.get());
        // Runs any work posted while the manager was created, while the first activity is still
        // alive.
        shadowOf(Looper.getMainLooper()).idle();
        first.get().finish();
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager manager = InterstitialAdManager.getInstance(second);
        List<String> events = new ArrayList<>();
        // The callback is set directly on the manager's interstitialAd field so the test can
        // record which outcome fires.
        manager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                events.add("shown");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                events.add("failed");
            }
        });
        // showAd must return true and produce exactly one "shown" and no "failed", which means the
        // ad is not shown over the destroyed first activity.
        assertTrue(manager.showAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown"), events);
    }
}
