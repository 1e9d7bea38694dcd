/*
 * Stand-in for k4l-video-trimmer's RangeSeekBarView (not served): a bar with a start and an end thumb,
 * each at a value in percent. A drag moves the nearer thumb and reports it to the registered
 * listeners (onSeekStart, onSeek, onSeekStop).
 */
package life.knowledge4.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import life.knowledge4.videotrimmer.interfaces.OnRangeSeekBarListener;

public class RangeSeekBarView extends View {
    private final List<Thumb> thumbs;
    private final List<OnRangeSeekBarListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private int currentThumb = -1;
    private float maxWidth = 100f;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int w = (int) (16 * context.getResources().getDisplayMetrics().density);
        thumbs = Arrays.asList(new Thumb(w), new Thumb(w));
        thumbs.get(1).value = 100f;
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        listeners.add(listener);
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }

    public void setThumbValue(int index, float value) {
        thumbs.get(index).value = value;
        invalidate();
    }

    /** The span the thumbs have now becomes the widest they may be apart. */
    public void initMaxWidth() {
        maxWidth = thumbs.get(1).value - thumbs.get(0).value;
    }

    private float valueAt(float x) {
        float w = thumbs.get(0).width, usable = getWidth() - 2 * w;
        if (usable <= 0) return 0f;
        return Math.max(0f, Math.min(100f, (x - w) * 100f / usable));
    }

    private float xOf(float value) {
        float w = thumbs.get(0).width;
        return w + value * (getWidth() - 2 * w) / 100f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentThumb = Math.abs(value - thumbs.get(0).value) <= Math.abs(value - thumbs.get(1).value) ? 0 : 1;
                for (OnRangeSeekBarListener l : listeners) l.onSeekStart(this, currentThumb, thumbs.get(currentThumb).value);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb < 0) return true;
                Thumb other = thumbs.get(1 - currentThumb);
                value = currentThumb == 0 ? Math.min(value, other.value) : Math.max(value, other.value);
                if (Math.abs(other.value - value) > maxWidth)
                    value = currentThumb == 0 ? other.value - maxWidth : other.value + maxWidth;
                thumbs.get(currentThumb).value = value;
                invalidate();
                for (OnRangeSeekBarListener l : listeners) l.onSeek(this, currentThumb, value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb >= 0)
                    for (OnRangeSeekBarListener l : listeners) l.onSeekStop(this, currentThumb, thumbs.get(currentThumb).value);
                currentThumb = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = xOf(thumbs.get(0).value), end = xOf(thumbs.get(1).value), w = thumbs.get(0).width;
        paint.setColor(0x8000BCD4);
        canvas.drawRect(start, 0, end, getHeight(), paint);
        paint.setColor(0xFFFFC107);
        canvas.drawRect(start - w, 0, start, getHeight(), paint);
        canvas.drawRect(end, 0, end + w, getHeight(), paint);
    }
}
