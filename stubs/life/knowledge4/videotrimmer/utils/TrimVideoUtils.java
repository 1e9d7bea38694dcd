/*
 * Stand-in for k4l-video-trimmer's TrimVideoUtils (not served): cuts startMs..endMs of src into dst
 * with Debian's ffmpeg (re-encoded, so the cut lands on the asked times) and reports to the listener.
 */
package life.knowledge4.videotrimmer.utils;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class TrimVideoUtils {

    public static void startTrim(File src, File dst, long startMs, long endMs, OnTrimVideoListener callback) throws IOException {
        Process process = new ProcessBuilder("/usr/bin/ffmpeg", "-nostdin", "-hide_banner", "-y",
                "-ss", String.valueOf(startMs / 1000.0), "-i", src.getPath(), "-t", String.valueOf((endMs - startMs) / 1000.0),
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", dst.getPath()).redirectErrorStream(true).start();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        while (in.read(buffer) != -1) {
            // drain ffmpeg's output
        }
        int code;
        try {
            code = process.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (code == 0) {
            callback.getResult(Uri.fromFile(dst));
        } else {
            callback.onError("Trim failed (ffmpeg exit " + code + ")");
        }
    }
}
