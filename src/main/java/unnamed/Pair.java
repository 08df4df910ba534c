/*
 * Immutable, serializable holder of two values. Equality and hashing are by value, and toString
 * prints both values in parentheses.
 */
package unnamed;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object a, Object b) {
        this.first = a;
        this.second = b;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof Pair) {
            Pair pair = (Pair) other;
            // Two pairs are equal only when both components match under MediaUtils.safeEquals.
            if (!MediaUtils.safeEquals(first, pair.first)) {
                return false;
            } else if (!MediaUtils.safeEquals(second, pair.second)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        Object value = this.first;
        // A null component hashes as 0.
        int firstHash = value == null ? 0 : value.hashCode();
        value = this.second;
        int secondHash = value != null ? value.hashCode() : 0;
        // Example: first Integer 1 and second Integer 2 give 1*31+2 = 33.
        return firstHash * 31 + secondHash;
    }

    @Override
    public final String toString() {
        // Renders as "(a, b)", and a null component prints as "null".
        return "(" + this.first + ", " + this.second + ")";
    }
}
