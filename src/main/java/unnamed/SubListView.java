/*
 * Read-only window of fromIndex up to but not including toIndex over another immutable list. Index
 * arithmetic is shifted by the offset, with no copying.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubListView extends AbstractImmutableList implements RandomAccess {
    public final AbstractImmutableList backingList;
    public final int offset;
    public final int size;

    public SubListView(AbstractImmutableList backingList, int fromIndex, int toIndex) {
        super(0);
        this.backingList = backingList;
        this.offset = fromIndex;
        // Range checks against the backing list run before the size is derived, so a negative size
        // is never stored.
        MediaUtils.checkRangeBounds(fromIndex, toIndex, backingList.size());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        if (index >= 0 && index < size) {
            // For example, with offset 3, index 2 reads backing element 5.
            return this.backingList.get(this.offset + index);
        }
        Checks.failIndex("index: ", index, ", size: ", size);
        return null;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        MediaUtils.checkRangeBounds(fromIndex, toIndex, this.size);
        // A nested sublist adds this offset and wraps the same backing list, so views never stack.
        // For example, offset 3 with subList(1,4) becomes backing range 4..7.
        return new SubListView(this.backingList, fromIndex + offset, offset + toIndex);
    }
}
