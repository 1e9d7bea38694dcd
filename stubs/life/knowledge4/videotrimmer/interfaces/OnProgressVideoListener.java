/*
 * Stand-in for k4l-video-trimmer's OnProgressVideoListener (not served): playback position updates.
 */
package life.knowledge4.videotrimmer.interfaces;

public interface OnProgressVideoListener {
    void updateProgress(int time, int max, float scale);
}
