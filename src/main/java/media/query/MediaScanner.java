package media.query;

import java.util.Locale;

/**
 * Formatting helper for the media lists, one shared instance.
 */
public class MediaScanner {
    private static final MediaScanner INSTANCE = new MediaScanner();

    public static MediaScanner getInstance() {
        return INSTANCE;
    }

    /** A byte count as text: 512 gives "512 B", 1536 gives "1.5 KB". */
    public String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
