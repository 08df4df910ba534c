/*
 * addFile takes the current row index and a direction and works out a target index over items. It
 * always calls populateTeamList with the adapter, the target (or the unchanged index when none is
 * found) and the callback, then returns UNIT. Letters are compared after Character.toUpperCase, so
 * upper and lower case belong to the same group.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;

// Jumps from the row at idx to the first entry whose initial letter differs (dir > 0), or back to the first entry of the previous letter group, skipping entries whose keys are excluded.
public final class NextLetterFinder implements UploadCallback {
    public final List items;
    public final MainActivity activity;
    public final League adapter;
    public final ValueSupplier callback;
    public final Set excluded;

    public NextLetterFinder(List items, MainActivity activity, League adapter, ValueSupplier callback, Set excluded) {
        this.items = items;
        this.activity = activity;
        this.adapter = adapter;
        this.callback = callback;
        this.excluded = excluded;
    }

    @Override
    public final Object addFile(Object arg0, Object arg1) {
        int idx = (Integer) arg0;
        int dir = (Integer) arg1;
        // The starting entry's key is never checked against excluded; only candidate entries are.
        char letter = Character.toUpperCase(Strings.firstChar(((ListEntry) items.get(idx)).label));
        Integer target = null;
        if (dir > 0) {
            // Scans from idx+1 onward. For example, with names Apple, Avocado, Banana and idx 0,
            // index 1 also starts with A and is skipped, so the target becomes 2.
            Iterator it = ListOps.drop(CollectionUtils.indices(items), idx + 1).iterator();
            while (it.hasNext()) {
                Object next = it.next();
                int n = ((Number) next).intValue();
                if (Character.toUpperCase(Strings.firstChar(((ListEntry) items.get(n)).label)) != letter
                        && !excluded.contains(((ListEntry) items.get(n)).hint)) {
                    target = (Integer) next;
                    break;
                }
            }
        } else {
            // Only indices before idx are considered, walked backwards starting at idx-1.
            List before = ListOps.take(CollectionUtils.indices(items), idx);
            ListIterator it = before.listIterator(before.size());
            Object found;
            int k;
            do {
                if (!it.hasPrevious()) {
                    found = null;
                    break;
                }
                // Stops at the nearest earlier entry that has a different letter and is not
                // excluded.
                found = it.previous();
                k = ((Number) found).intValue();
            } while (Character.toUpperCase(Strings.firstChar(((ListEntry) items.get(k)).label)) == letter
                    || excluded.contains(((ListEntry) items.get(k)).hint));
            Integer previous = (Integer) found;
            if (previous != null) {
                // t is the letter of that earlier group; the scan below starts from the front, so
                // it lands on the first non-excluded entry with letter t anywhere in the list.
                final char t = Character.toUpperCase(Strings.firstChar(((ListEntry) items.get(previous)).label));
                // Walk from the start to the first non-excluded entry of that letter.
                Iterator all = CollectionUtils.indices(items).iterator();
                int first;
                do {
                    // The iterator is cast to IntRangeIterator, so indices must return that type
                    // or a ClassCastException is thrown.
                    IntRangeIterator range = (IntRangeIterator) all;
                    if (!range.hasMore) {
                        // Index previous itself has letter t and is not excluded, so the scan
                        // finds a match no later than there.
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    first = range.nextInt();
                } while (Character.toUpperCase(Strings.firstChar(((ListEntry) items.get(first)).label)) != t
                        || excluded.contains(((ListEntry) items.get(first)).hint));
                target = first;
            }
        }
        // Moving forward from the last group, or backward from the first, finds nothing and leaves
        // idx unchanged.
        idx = target != null ? target : idx;
        activity.populateTeamList(adapter, idx, items, callback);
        return UnitToken.UNIT;
    }
}
