/*
 * Receives the item chosen on the browse screen with one of its buttons.
 */
package unnamed;

public interface BrowseListener {
    void onItem(BrowseItem item);
}
