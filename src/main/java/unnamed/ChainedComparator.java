/*
 * Orders by primary and uses secondary only to break ties; for example, if primary returns 0 and
 * secondary returns -1, the result is -1.
 */
package unnamed;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    public final Comparator primary;
    public final Comparator secondary;

    public ChainedComparator(Comparator comparator, Comparator comparator2) {
        this.primary = comparator;
        this.secondary = comparator2;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int iCompare = this.primary.compare(obj, obj2);
        return iCompare != 0 ? iCompare : this.secondary.compare(obj, obj2);
    }
}
