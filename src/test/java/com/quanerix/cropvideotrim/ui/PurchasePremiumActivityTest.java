/*
 * Robolectric tests for the premium purchase screen, which is started with a fromActivity extra
 * that selects how it closes. Buttons are located by their visible text through a depth-first
 * search. Each test checks the result code and extras the screen finishes with, or that a purchase
 * attempt changes nothing.
 */
package com.quanerix.cropvideotrim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.quanerix.cropvideotrim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class PurchasePremiumActivityTest {

    /**
     * setup drives the activity through create, start and resume before the test touches it.
     */
    private static PurchasePremiumActivity start(String from) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", from);
        return Robolectric.buildActivity(PurchasePremiumActivity.class, intent).setup().get();
    }

    /**
     * Searches depth-first and returns the first Button, in child order, whose text matches
     * exactly, or null if none does.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void noDialogCloseFinishesOkWithoutExtras() {
        // With "NoDialog", Close finishes at once with RESULT_OK and no result intent.
        PurchasePremiumActivity activity = start("NoDialog");
        button(activity.findViewById(R.id.premiumViewContainer), "Close").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void watermarkBackShowsDialogAndNoThanksReturnsNoThanks() {
        // With "Watermark", back hides the premium container and shows a dialog instead of
        // finishing. The dialog's no-thanks button then finishes the screen with value "noThanks".
        PurchasePremiumActivity activity = start("Watermark");
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.premiumViewContainer).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no_thanks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("noThanks", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void purchaseAttemptLeavesUserUnpaid() {
        PurchasePremiumActivity activity = start("NoDialog");
        // In the test environment the purchase flow never completes, so the subscription check
        // stays false and the screen stays open.
        button(activity.findViewById(R.id.premiumViewContainer), "Monthly subscription").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MediaHelper.hasActiveSubscription(activity));
        assertFalse(activity.isFinishing());
    }
}
