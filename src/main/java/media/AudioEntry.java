package media;

/**
 * An audio file in a folder: its title (file name) and path.
 */
public class AudioEntry {
    private final String title;
    private final String path;

    public AudioEntry(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
