/*
 * Splits itemList.input into index ranges that lie between matches found by itemList.nextMatch,
 * working out one range per next call. hasNext and next call advance only while no range is
 * pending. When the match count reaches itemList.limit, or no further match exists, the final
 * range runs from the last match end to the end of the input.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MatchIterator implements Iterator, FileWalkable {
    public IntRange nextItem;

    // number of matches taken so far, checked against the sequence's limit
    public int limit;
    public final ItemList itemList;
    /**
     * -1 means not yet computed, 1 means nextItem holds a range, and 0 means iteration is over.
     */
    public int nextState;
    /**
     * Start of the piece being built, just past the previous match.
     */
    public int nextStartIndex;
    /**
     * Where the next search begins; -1 marks that the tail range has already been produced.
     */
    public int nextSearchIndex;

    public MatchIterator(ItemList itemList) {
        this.itemList = itemList;
        this.nextState = -1;
        this.nextStartIndex = AdbUtils.clampInt(0, 0, itemList.input.length());
        this.nextSearchIndex = this.nextStartIndex;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.nextState == -1) {
            advance();
        }

        return this.nextState == 1;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.nextState == -1) {
            advance();
        }

        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }

        IntRange nextInternal = this.nextItem;
        nextInternal.getClass();

        // Clearing the item and resetting to -1 makes the following hasNext or next compute a
        // fresh range.
        this.nextItem = null;
        this.nextState = -1;

        return nextInternal;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final void advance() {
        CharSequence input = itemList.input;
        // A negative search index means the tail was handed out last time, so iteration ends here.
        if (this.nextSearchIndex < 0) {
            this.nextState = 0;
            this.nextItem = null;
            return;
        }

        int maxCount = itemList.limit;
        // With itemList.limit 2, the second advance takes the tail, so at most two ranges come
        // out. A search index past the end of the input, as after an empty match at the last
        // character, also forces the tail.
        if (maxCount > 0 && ++this.limit >= maxCount || this.nextSearchIndex > input.length()) {
            Object empty = IntRange.EMPTY;
            input.getClass();
            this.nextItem = new IntRange(this.nextStartIndex, input.length() - 1, 1);
            this.nextSearchIndex = -1;
        } else {
            // The pair's first value is used as the match start and its second as the match
            // length; null means nothing more matches.
            Pair find = (Pair) itemList.nextMatch.addFile(input, this.nextSearchIndex);
            if (find == null) {
                Object empty = IntRange.EMPTY;
                input.getClass();
                this.nextItem = new IntRange(this.nextStartIndex, input.length() - 1, 1);
                this.nextSearchIndex = -1;
            } else {
                int intValue = ((Number) find.first).intValue();
                int intValue2 = ((Number) find.second).intValue();
                // Example: input "a,b" split on ",". The first call finds start 1 with length 1,
                // gives the piece from 0 up to 1 and sets nextStartIndex to 2; the next call finds
                // nothing and emits 2..2.
                this.nextItem = AdbUtils.until(this.nextStartIndex, intValue);

                this.nextStartIndex = intValue + intValue2;

                // For an empty match the search moves one extra character ahead; otherwise the
                // same empty match would be found again forever.
                this.nextSearchIndex = this.nextStartIndex + (intValue2 == 0 ? 1 : 0);
            }
        }

        this.nextState = 1;
    }
}
