/*
 * Stand-in for k4l-video-trimmer's TimeLineView (not served): the strip under the range bar; it holds
 * the video it stands for and shows a plain band while one is set.
 */
package life.knowledge4.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

public class TimeLineView extends View {
    private Uri videoUri;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
        videoUri = uri;
    }

    /** Forgets the video shown. */
    public void reset() {
        videoUri = null;
        invalidate();
    }

    /** Draws the strip again for the video set. */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (videoUri != null) canvas.drawColor(0xFF455A64);
    }
}
