/*
 * The ints from first towards last inclusive, moving by step. A positive step is empty when first >
 * last; a negative step is empty when first < last.
 */
package unnamed;

import java.util.Iterator;

public class IntRange implements Iterable, FileWalkable {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);
    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        if (step == 0) {
            Checks.fail("Step is zero.");
        }
        this.first = first;
        // last is moved back to the last value that the steps reach, so 0..10 step 4 ends at 8.
        this.last = step > 0
                ? (first >= last ? last : last - mod(mod(last, step) - mod(first, step), step))
                : (first <= last ? last : last + mod(mod(first, -step) - mod(last, -step), -step));
        this.step = step;
    }

    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }

    public final boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public final Iterator iterator() {
        return new IntRangeIterator(first, last, step);
    }

    @Override
    public final String toString() {
        return step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + -step;
    }
}
