/*
 * Iterable view over an ItemList; each iterator() call creates a new MatchIterator that starts
 * over the same source.
 */
package unnamed;

import java.util.Iterator;

public final class ItemIterable implements Iterable, FileWalkable {
    public final ItemList source;

    public ItemIterable(ItemList itemList) {
        this.source = itemList;
    }

    @Override
    public final Iterator iterator() {
        return new MatchIterator(this.source);
    }
}
