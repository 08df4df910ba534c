/*
 * Immutable, serializable holder of three values with value-based equality. equals compares each
 * position with MediaUtils.safeEquals, and hashCode folds the three hashes with factor 31, using 0
 * for null. Triples holding equal values, nulls included, therefore match and hash alike.
 */
package unnamed;

import java.io.Serializable;

public final class Triple implements Serializable {

    public final Object first;

    public final Object second;

    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Object getFirst() {
        return first;
    }

    public final Object getSecond() {
        return second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Triple)) return false;
        Triple o = (Triple) other;
        if (!MediaUtils.safeEquals(first, o.first)) return false;
        if (!MediaUtils.safeEquals(second, o.second)) return false;
        if (!MediaUtils.safeEquals(third, o.third)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int h = first == null ? 0 : first.hashCode();
        h = (h * 31) + (second == null ? 0 : second.hashCode());
        h = (h * 31) + (third == null ? 0 : third.hashCode());
        return h;
    }

    @Override
    public final String toString() {
        // Prints as (a, b, c), with a null value shown as null.
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
