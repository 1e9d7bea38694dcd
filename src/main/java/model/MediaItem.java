package model;

/**
 * One media file as MediaLoader lists it: path, size in pixels, duration, kind ("Audio", "Image" or
 * "Video"), its formatted size and whether it is selected in the picker.
 */
public class MediaItem {
    private final String path;
    private final int width;
    private final int height;
    private final long duration;
    private final String type;
    private final String size;
    private final boolean selected;

    public MediaItem(String path, int width, int height, long duration, String type, String size, boolean selected) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.type = type;
        this.size = size;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }
}
