/*
 * Iterates over the ints of an IntRange. hasMore and hasNext both tell whether an element is left.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator, FileWalkable {
    public final int step;
    public final int end;
    public boolean hasMore;
    public boolean hasNext;
    public int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // For an empty range hasMore starts false and next holds last, so the first nextInt sees
        // next equal to end and throws.
        this.hasMore = step > 0 ? first <= last : first >= last;
        this.hasNext = this.hasMore;
        this.next = this.hasMore ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return hasMore;
    }

    public final int nextInt() {
        int value = next;
        // The end is found by equality, which relies on last being a value the steps reach, as
        // IntRange arranges. The last element is returned without adding step, so next never
        // passes Integer.MAX_VALUE.
        if (value == end) {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            hasMore = false;
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public final Object next() {
        return nextInt();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
