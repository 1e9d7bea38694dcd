/*
 * Stand-in for k4l-video-trimmer's ProgressBarView (not served): a line showing the playback position.
 */
package life.knowledge4.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import life.knowledge4.videotrimmer.interfaces.OnProgressVideoListener;

public class ProgressBarView extends View implements OnProgressVideoListener {
    private final Paint paint = new Paint();
    private float fraction;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void updateProgress(int time, int max, float scale) {
        fraction = max > 0 ? (float) time / max : 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
    }
}
