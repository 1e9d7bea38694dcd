package ui.click;

import android.view.View;

/**
 * Click listener that ignores further clicks until the clicked view has run the posted re-enable task.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * This flag is static, so a click on any debounced listener blocks clicks on every instance
     * until the posted reset runs.
     */
    static boolean enabled = true;

    private static final Runnable resetRunnable = () -> reenable();

    private static void reenable() {
        enabled = true;
    }

    /**
     * Handles a click that passed the debounce check.
     * @param v The view being clicked.
     */
    abstract public void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        if (this.enabled) {
            this.enabled = false;
            // Re-enabling waits until the view's queue reaches this task, so clicks handled before
            // then are dropped.
            v.post(resetRunnable);
            onDebouncedClick(v);
        }
    }
}
