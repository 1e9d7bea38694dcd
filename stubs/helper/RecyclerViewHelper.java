/*
 * Stand-in for the app's missing helper.RecyclerViewHelper: gives a RecyclerView the served
 * overscroll-decor bounce effect in the given orientation (0 vertical, 1 horizontal).
 */
package helper;

import androidx.recyclerview.widget.RecyclerView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class RecyclerViewHelper {

    public static void setUp(RecyclerView recyclerView, int orientation) {
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, orientation);
    }
}
