// Stand-in for Mp4Composer: writes the source video to the destination through Debian's /usr/bin/ffmpeg on a
// worker thread, at the asked size and fill mode (PRESERVE_ASPECT_FIT: scaled to fit and padded), and reports
// progress, completion or failure to the listener from that thread. The filter is carried, not drawn.
package com.daasuu.mp4compose.composer;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;
import com.daasuu.mp4compose.filter.GlFilter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Mp4Composer {
    private final String srcPath;
    private final String destPath;
    /**
     * The rotation is stored but never passed to ffmpeg, so in this stub it has no effect; the
     * library's Mp4Composer rotates the output by it.
     */
    private Rotation rotation = Rotation.NORMAL;
    private int width;
    private int height;
    private FillMode fillMode = FillMode.PRESERVE_ASPECT_FIT;
    /**
     * The filter is stored but never applied, unlike the library's Mp4Composer, which renders each
     * frame through the given GlFilter.
     */
    private GlFilter filter;
    private Listener listener;

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer rotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public Mp4Composer size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public Mp4Composer filter(GlFilter filter) {
        this.filter = filter;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call starts a new thread, and this stub has no cancel, so onCanceled is never called;
     * the library's Mp4Composer offers cancel(), which ends in onCanceled.
     */
    public Mp4Composer start() {
        new Thread(this::compose, "Mp4Composer").start();
        return this;
    }

    private void compose() {
        Process process = null;
        try {
            double duration = probeDuration();
            List<String> cmd = new ArrayList<>();
            cmd.add("/usr/bin/ffmpeg");
            cmd.add("-y");
            cmd.add("-nostdin");
            cmd.add("-v");
            cmd.add("error");
            cmd.add("-i");
            cmd.add(srcPath);
            if (width > 0 && height > 0 && fillMode == FillMode.PRESERVE_ASPECT_FIT) {
                cmd.add("-vf");
                cmd.add("scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease:force_divisible_by=2,"
                        + "pad=" + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2,setsar=1");
            }
            cmd.add("-c:v");
            cmd.add("libx264");
            cmd.add("-preset");
            cmd.add("veryfast");
            cmd.add("-pix_fmt");
            cmd.add("yuv420p");
            cmd.add("-c:a");
            cmd.add("aac");
            cmd.add("-progress");
            cmd.add("pipe:1");
            cmd.add(destPath);
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("out_time_us=") && duration > 0) {
                        try {
                            double seconds = Long.parseLong(line.substring("out_time_us=".length())) / 1e6;
                            if (listener != null) listener.onProgress(Math.min(1.0, Math.max(0.0, seconds / duration)));
                        } catch (NumberFormatException ignored) {
                        }
                    } else if (!line.contains("=")) {
                        output.append(line).append('\n');
                    }
                }
            }
            int code = process.waitFor();
            if (code != 0) {
                throw new RuntimeException("ffmpeg exited with " + code + ": " + output.toString().trim());
            }
            if (listener != null) listener.onProgress(1.0);
            if (listener != null) listener.onCompleted();
        } catch (Exception e) {
            if (process != null) process.destroy();
            if (listener != null) listener.onFailed(e);
        }
    }

    private double probeDuration() throws Exception {
        Process process = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", srcPath).redirectErrorStream(true).start();
        String line;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            line = reader.readLine();
        }
        process.waitFor();
        try {
            return line == null ? 0 : Double.parseDouble(line.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
