/*
 * Base of the read-only lists. A subclass gives its size through getSize or size, and its elements
 * through get; iteration goes through a ReadOnlyIterator, so remove is not supported.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;

public abstract class AbstractImmutableList extends AbstractList {
    public AbstractImmutableList(int unused) {
    }

    public int getSize() {
        return size();
    }

    @Override
    public int size() {
        return getSize();
    }

    @Override
    public Iterator iterator() {
        return new ReadOnlyIterator(0, this);
    }
}
