package model;

/**
 * A media folder as MediaLoader builds it: bucket id and name, the path of its newest file, and
 * its category ("Audio" or empty).
 */
public class FolderItem {
    private int id;
    private String name;
    private String path;
    private String category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
