/*
 * Callback for a tapped list item, given its position and the item as untyped Objects.
 */
package app.crop;

public interface ItemClickListener {
    void onItemClick(Object position, Object item);
}
