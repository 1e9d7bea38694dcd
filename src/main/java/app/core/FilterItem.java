package app.core;

/**
 * One entry of the filter list: its label and its thumbnail drawable.
 */
public final class FilterItem {
    private final String name;
    private final int image;

    public FilterItem(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public final String getName() {
        return name;
    }

    public final int getImage() {
        return image;
    }
}
