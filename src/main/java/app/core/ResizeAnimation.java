/*
 * Animates a view's layout height in proportion to interpolated time, from a start height to a
 * target height. On each frame it writes the layout params and requests a new layout. Example:
 * going from 100 to 300, interpolatedTime 0.5 gives 200. A negative heightDelta shrinks the view.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    View view;
    int startHeight;
    final int heightDelta;

    public ResizeAnimation(View view, int startHeight, int targetHeight) {
        this.view = view;
        this.heightDelta = targetHeight - startHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        int newHeight = (int) (startHeight + heightDelta * interpolatedTime);

        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
