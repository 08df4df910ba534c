/*
 * Each selector runs on both elements every time it is consulted, and its results must be
 * Comparable or null, with nulls ordered by MediaUtils.compareNullable. With no selectors, every
 * pair compares equal.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares two elements by the key each selector maps them to, in order; the first non-zero
 * comparison decides.
 */
public final class SelectorComparator implements Comparator {

    public final Callback[] selectors;

    public SelectorComparator(Callback[] selectors) {
        this.selectors = selectors;
    }

    @Override
    public final int compare(Object p1, Object p2) {
        for (int i = 0; i < selectors.length; i++) {
            Callback selector = selectors[i];
            int result = MediaUtils.compareNullable((Comparable) selector.onResult(p1), (Comparable) selector.onResult(p2));
            if (result != 0) return result;
        }
        return 0;
    }
}
