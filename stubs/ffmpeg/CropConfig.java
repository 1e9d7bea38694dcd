/*
 * Stand-in for the FFmpeg library's video spec (not served): an input file with its crop filter.
 */
package ffmpeg;

import java.util.ArrayList;

public class CropConfig {
    private final String inputPath;
    private String filter;
    private final ArrayList overlays = new ArrayList();
    private float start, duration;
    private boolean trimmed;

    public CropConfig(String inputPath) {
        this.inputPath = inputPath;
    }

    public CropConfig setCropRect(float width, float height, float x, float y) {
        filter = "crop=" + width + ":" + height + ":" + x + ":" + y;
        return this;
    }

    public String getInputPath() {
        return inputPath;
    }

    public String getFilter() {
        return filter;
    }

    public ArrayList getOverlays() {
        return overlays;
    }

    public boolean isTrimmed() {
        return trimmed;
    }

    public float getStart() {
        return start;
    }

    public float getDuration() {
        return duration;
    }
}
