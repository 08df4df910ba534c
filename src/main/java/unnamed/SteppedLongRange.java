/*
 * The longs from start towards end inclusive, moving by step. end is moved back to the last value
 * that the steps reach, so 0..10 step 4 ends at 8.
 */
package unnamed;

import java.util.Iterator;

public class SteppedLongRange implements Iterable, FileWalkable {
    public final long start;
    public final long end;
    public final long step;

    public SteppedLongRange(long start, long end, long step) {
        if (step == 0L) {
            Checks.fail("Step must be non-zero.");
        }
        this.start = start;
        this.end = step > 0L
                ? (start >= end ? end : end - mod(mod(end, step) - mod(start, step), step))
                : (start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step));
        this.step = step;
    }

    private static long mod(long a, long b) {
        long m = a % b;
        return m >= 0L ? m : m + b;
    }

    public boolean isEmpty() {
        return step > 0L ? start > end : start < end;
    }

    @Override
    public final Iterator iterator() {
        return new LongRangeIterator(start, end, step);
    }
}
