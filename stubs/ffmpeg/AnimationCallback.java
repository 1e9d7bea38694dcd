/*
 * Stand-in for the FFmpeg library's editor listener (not served): how an ffmpeg run reports back.
 */
package ffmpeg;

public interface AnimationCallback {
    void onSuccess();

    void onFailure();

    /** progress is the fraction done, 0 to 1. */
    void onProgress(float progress);
}
