/*
 * Helpers for adding to collections in bulk and removing the elements a callback accepts.
 * Random-access lists are compacted in place; other lists use iterator removal.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class CollectionUtils3 extends CollectionBase {
    /**
     * A Collection is added in one addAll call; any other Iterable is added element by element.
     */
    public static void addAllTo(Iterable iterable, AbstractCollection abstractCollection) {
        iterable.getClass();
        if (iterable instanceof Collection) {
            abstractCollection.addAll((Collection) iterable);
            return;
        }
        for (Object obj : iterable) {
            abstractCollection.add(obj);
        }
    }

    /**
     * Returns true if at least one element was removed; the iterator must support remove().
     */
    public static final boolean removeAllMatching(Iterable iterable, Callback callback) {
        Iterator it = iterable.iterator();
        boolean z = false;
        while (it.hasNext()) {
            if (((Boolean) callback.onResult(it.next())).booleanValue()) {
                it.remove();
                z = true;
            }
        }
        return z;
    }

    public static void removeAllMatchingInList(List list, Callback callback) {
        list.getClass();
        if (!(list instanceof RandomAccess)) {
            // A list that is FileWalkable but not EffectObserver is rejected with a
            // ClassCastException naming its class, and its stack trace is passed through
            // sanitizeStackTrace.
            if (list instanceof FileWalkable && !(list instanceof EffectObserver)) {
                String message = list.getClass().getName().concat(" cannot be cast to kotlin.collections.MutableIterable");
                ClassCastException e = new ClassCastException(message);
                MediaUtils.trimStackTrace(e, AdbUtils.class.getName());
                throw e;
            }
            removeAllMatching(list, callback);
            return;
        }
        // Move kept elements to the front, then trim the tail.
        int last = list.size() - 1;
        int i = 0;
        if (last >= 0) {
            int kept = 0;
            while (true) {
                Object obj = list.get(i);
                if (!((Boolean) callback.onResult(obj)).booleanValue()) {
                    if (kept != i) {
                        list.set(kept, obj);
                    }
                    kept++;
                }
                if (i == last) {
                    // After the scan, i holds the number of kept elements, which is where trimming
                    // starts.
                    i = kept;
                    break;
                }
                i++;
            }
        }
        if (i < list.size()) {
            int index = list.size() - 1;
            if (i <= index) {
                while (true) {
                    list.remove(index);
                    if (index == i) {
                        return;
                    }
                    index--;
                }
            }
        }
    }
}
