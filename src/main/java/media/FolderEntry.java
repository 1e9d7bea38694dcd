package media;

/**
 * A folder holding audio files: its id (from its path), name, path and number of audio files.
 */
public class FolderEntry {
    private final int id;
    private final String name;
    private final String path;
    private final int count;

    public FolderEntry(int id, String name, String path, int count) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }
}
