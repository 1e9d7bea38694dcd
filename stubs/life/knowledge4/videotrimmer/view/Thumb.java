/*
 * Stand-in for k4l-video-trimmer's Thumb (not served): one handle of the range bar.
 */
package life.knowledge4.videotrimmer.view;

public class Thumb {
    float value;
    public final int width;

    Thumb(int width) {
        this.width = width;
    }

    public int getWidthBitmap() {
        return width;
    }
}
