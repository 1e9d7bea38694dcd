/*
 * Stand-in for k4l-video-trimmer's OnTrimVideoListener (not served): how a trim reports back.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
