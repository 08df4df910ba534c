/*
 * Read-only iterator over either an AbstractImmutableList (kind 0) or an Object array (any other
 * kind), with its position kept in index. remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyIterator implements Iterator, FileWalkable {
    public final int kind;
    public final Object source;
    public int index;

    public ReadOnlyIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                // The size is read on every call, so the bound follows the list's current size.
                if (this.index < ((AbstractImmutableList) this.source).size()) {
                    return true;
                }
                return false;
            default:
                if (this.index < ((Object[]) this.source).length) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (hasNext()) {
                    Object source = this.source;
                    int kind = this.index;
                    this.index = kind + 1;
                    return ((AbstractImmutableList) source).get(kind);
                }
                throw new NoSuchElementException();
            default:
                Object[] objArr = (Object[]) this.source;
                // The array path reads first and relies on the bounds exception. index is stepped
                // back on failure, so a failed next leaves the position unchanged: with length 2
                // and index 2, the read fails and index stays 2.
                try {
                    int i2 = this.index;
                    this.index = i2 + 1;
                    return objArr[i2];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
