/*
 * The shared empty read-only set.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

public final class EmptySets extends AbstractSet implements Serializable {
    public static final EmptySets EMPTY = new EmptySets();
    public static final EmptySets INSTANCE = EMPTY;
    /**
     * All three names refer to one object.
     */
    public static final EmptySets EMPTY_SET = EMPTY;

    private EmptySets() {
    }

    @Override
    public final Iterator iterator() {
        // The iterator has no elements, so loops over the set do nothing. AbstractSet's equals
        // makes this equal to any other empty set.
        return Collections.emptyIterator();
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final String toString() {
        return "[]";
    }
}
