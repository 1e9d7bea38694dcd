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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
