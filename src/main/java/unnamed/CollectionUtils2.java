/*
 * The size to give a new list made from an iterable: the size of a collection, or the default
 * for any other iterable.
 */
package unnamed;

import java.util.Collection;

public final class CollectionUtils2 {
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
