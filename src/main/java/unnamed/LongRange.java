/*
 * Long range with step 1 that is empty whenever start exceeds end; all empty ranges compare equal
 * and share one hash, which keeps equals and hashCode consistent.
 */
package unnamed;

public final class LongRange extends SteppedLongRange {
    static {
        new LongRange(1L, 0L);
    }

    public LongRange(long j, long j2) {
        super(j, j2, 1L);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LongRange) {
            // Any two empty ranges are equal whatever their bounds, so 1..0 equals 5..2.
            if (isEmpty() && ((LongRange) obj).isEmpty()) {
                return true;
            }
            LongRange longRange = (LongRange) obj;
            if (this.start == longRange.start && end == longRange.end) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        int i = 31;
        long j = this.start;
        long j2 = this.end;
        // Folds each long's high and low halves together with XOR, then combines them as 31 *
        // start + end.
        return (int) ((j2 ^ (j2 >>> 32)) + (i * (j ^ (j >>> 32))));
    }

    @Override
    public final boolean isEmpty() {
        return Long.compare(this.start, end) > 0;
    }

    @Override
    public final String toString() {
        return this.start + ".." + end;
    }
}
