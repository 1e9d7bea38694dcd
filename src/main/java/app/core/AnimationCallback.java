package app.core;

/**
 * Told when a pulse that PulseAnimator plays ends.
 */
public interface AnimationCallback {
    void onComplete(Object result);
}
