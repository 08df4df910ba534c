/*
 * List builders: read-only lists of given elements, the index range of a collection, and the
 * error for an index that overflows an int.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CollectionUtils {
    /** The elements as a fixed-size list; no elements give the shared empty list. */
    public static List listOf(Object... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : EmptyLists.EMPTY;
    }

    /** A one-element list, or the empty list for null. */
    public static List listOfNullable(Object element) {
        return element != null ? Collections.singletonList(element) : EmptyLists.EMPTY;
    }

    /** 0 until the collection's size. */
    public static IntRange indices(Collection collection) {
        return new IntRange(0, collection.size() - 1, 1);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
