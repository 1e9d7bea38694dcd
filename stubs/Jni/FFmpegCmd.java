/*
 * Stand-in for the FFmpeg library's native entry point (not served): runs Debian's /usr/bin/ffmpeg
 * with the given arguments on a worker thread, reports progress from the "time=" of its output and
 * success or failure from its exit code.
 */
package Jni;

import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.AnimationCallback;

/**
 * Each exec starts its own thread and drops a leading "ffmpeg" argument before putting the binary
 * path first; progress is the last time= value over totalTimeUs (00:00:05.00 against 10,000,000
 * gives 0.5), and callbacks arrive on that thread.
 */
public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /** totalTimeUs is the expected length of the output in microseconds, for progress. */
    public static void exec(final String[] cmd, final long totalTimeUs, final AnimationCallback callback) {
        final List<String> args = new ArrayList<>(Arrays.asList(cmd));
        if (!args.isEmpty() && args.get(0).equals("ffmpeg")) args.remove(0);
        args.addAll(0, Arrays.asList("/usr/bin/ffmpeg", "-nostdin", "-hide_banner"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                StringBuilder log = new StringBuilder();
                Process process = null;
                try {
                    process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    Reader reader = new InputStreamReader(process.getInputStream());
                    StringBuilder line = new StringBuilder();
                    int c;
                    while ((c = reader.read()) != -1) {
                        if (c != '\r' && c != '\n') {
                            line.append((char) c);
                            continue;
                        }
                        Matcher m = TIME.matcher(line);
                        if (m.find() && totalTimeUs > 0) {
                            double us = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                    + Double.parseDouble(m.group(3))) * 1000000;
                            callback.onProgress((float) (us / totalTimeUs));
                        }
                        log.append(line).append('\n');
                        line.setLength(0);
                    }
                    code = process.waitFor();
                } catch (Exception e) {
                    log.append(e);
                    if (process != null) process.destroy();
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    Log.e("FFmpegCmd", args + " failed (" + code + "):\n" + log);
                    callback.onFailure();
                }
            }
        }).start();
    }
}
