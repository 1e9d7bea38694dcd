/*
 * Plays an endlessly repeating pulse on a view through the YoYo animation library. A shared flag
 * records whether any pulse started through this instance is currently running. An inner listener
 * sets and clears that flag and runs an optional callback when the animation ends.
 */
package app.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class PulseAnimator {
    private static PulseAnimator instance;
    /**
     * Shared by every pulse started here, so whichever animation ends last decides the flag's
     * final value.
     */
    public boolean animating;

    private PulseAnimator() {
    }

    public static PulseAnimator getInstance() {
        if (instance == null)
            instance = new PulseAnimator();
        return instance;
    }

    public void playPulse(View view, AnimationCallback callback) {
        // Each one-second cycle reverses direction and the repeat count is infinite, so an end
        // normally arrives only when the animation is stopped.
        YoYo.with(Techniques.Pulse).duration(1000).repeatMode(ValueAnimator.REVERSE).repeat(Animation.INFINITE)
                .withListener(new PulseListener(callback))
                .playOn(view);
    }

    private class PulseListener implements Animator.AnimatorListener {
        private AnimationCallback callback;

        public PulseListener(AnimationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // On Android, cancelling an animator calls onAnimationCancel and then onAnimationEnd,
            // so the callback also runs when a pulse is cancelled. It always receives null.
            animating = false;

            if (callback != null)
                callback.onComplete(null);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
