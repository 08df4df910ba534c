/*
 * Operations on iterables that build new lists and sets: copies, concatenation, sorting, the first
 * or last elements, look-ups and joining into text.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;

public final class ListOps {
    public static LinkedHashSet toSet(Iterable iterable) {
        LinkedHashSet set = new LinkedHashSet();
        CollectionUtils3.addAllTo(iterable, set);
        return set;
    }

    public static ArrayList toList(Iterable iterable) {
        ArrayList list = new ArrayList(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        CollectionUtils3.addAllTo(iterable, list);
        return list;
    }

    public static ArrayList toMutableList(Collection collection) {
        return new ArrayList(collection);
    }

    /** The elements of the collection followed by those of the iterable. */
    public static ArrayList plus(Collection collection, Iterable elements) {
        ArrayList list = new ArrayList(collection);
        CollectionUtils3.addAllTo(elements, list);
        return list;
    }

    /** The elements of the collection followed by one more. */
    public static ArrayList plus(Collection collection, Object element) {
        ArrayList list = new ArrayList(collection);
        list.add(element);
        return list;
    }

    /** The elements without the first one equal to element. */
    public static ArrayList minus(Iterable iterable, Object element) {
        ArrayList list = toList(iterable);
        list.remove(element);
        return list;
    }

    /** A stable sort into a new list. */
    public static ArrayList sortedWith(Iterable iterable, Comparator comparator) {
        ArrayList list = toList(iterable);
        Collections.sort(list, comparator);
        return list;
    }

    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean contains(Iterable iterable, Object element) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).contains(element);
        }
        for (Object item : iterable) {
            if (MediaUtils.safeEquals(item, element)) {
                return true;
            }
        }
        return false;
    }

    /** The first count elements, or all of them when there are fewer. */
    public static List take(Iterable iterable, int count) {
        if (count < 0) {
            Checks.fail("Requested element count " + count + " is less than zero.");
        }
        ArrayList list = new ArrayList();
        Iterator it = iterable.iterator();
        while (list.size() < count && it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }

    /** All elements but the first count. */
    public static List drop(Iterable iterable, int count) {
        if (count < 0) {
            Checks.fail("Requested element count " + count + " is less than zero.");
        }
        ArrayList list = new ArrayList();
        int index = 0;
        for (Object item : iterable) {
            if (index++ >= count) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Joins the elements with the separator, each one passed through transform when it is given.
     * Bit 0 of defaults set means the separator was left out and ", " is used.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, Callback transform, int defaults) {
        if ((defaults & 1) != 0) {
            separator = ", ";
        }
        StringBuilder text = new StringBuilder();
        int count = 0;
        try {
            for (Object item : iterable) {
                if (++count > 1) {
                    text.append(separator);
                }
                MediaUtils.appendValue(text, item, transform);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }
}
