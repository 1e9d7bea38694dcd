/*
 * Stand-in for the FFmpeg library's command list (not served): the arguments of one ffmpeg run.
 */
package ffmpeg;

import java.util.ArrayList;

public class FfmpegCommand extends ArrayList<String> {

    public FfmpegCommand arg(String s) {
        add(s);
        return this;
    }

    public FfmpegCommand arg(StringBuilder s) {
        return arg(s.toString());
    }

    public FfmpegCommand argFloat(float f) {
        return arg(String.valueOf(f));
    }

    /** Empty pieces (such as those of "".split(" ")) are not arguments and are left out. */
    public FfmpegCommand args(String[] list) {
        for (String s : list) {
            if (!s.isEmpty()) add(s);
        }
        return this;
    }
}
