/*
 * Provides static helpers for searching, copying and clearing ranges of object arrays and for
 * filtering out nulls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ArrayUtils extends MediaUtils {

    public static boolean arrayContains(Object[] array, Object element) {
        int index = -1;
        // A null element is found only by an array slot that is also null; otherwise equals is
        // called on the element, so null slots never cause an exception.
        if (element == null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null) { index = i; break; }
            }
        } else {
            for (int i = 0; i < array.length; i++) {
                if (element.equals(array[i])) { index = i; break; }
            }
        }
        return index >= 0;
    }
    public static final void copyRange(Object[] source, Object[] target, int destinationOffset, int startIndex, int endIndex) {
        // The length is endIndex minus startIndex, so startIndex 2, endIndex 5 and offset 0 copy
        // three elements into target[0..2]; a negative length makes System.arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(source, startIndex, target, destinationOffset, endIndex - startIndex);
    }

    public static final void clearRange(Object[] elements, int start, int end) {
        // Clears from start inclusive to end exclusive, releasing the references held there.
        Arrays.fill(elements, start, end, null);
    }

    /**
     * Keeps the non-null elements in their original order; an array of only nulls gives an empty
     * list.
     */
    public static ArrayList nonNullList(Object[] objects) {
        ArrayList result = new ArrayList();
        for (Object obj : objects) {
            if (obj != null) { result.add(obj); }
        }
        return result;
    }
}
