/*
 * Comparator whose rule is picked by kind, with target supplying what that rule needs: a base
 * comparator, a label order, the activity whose preferences hold counts, or a field extractor.
 * Several rules sort in descending order by swapping the arguments.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class FallbackComparator implements Comparator {
    public final int kind;
    public final Object target;

    public FallbackComparator(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Object obj3;
        Object obj4;
        switch (this.kind) {
            case 0:
                int compare = ((SortComparator) target).compare(obj, obj2);
                // Ties under the base comparator fall back to endTime with the arguments swapped,
                // so later end times sort first.
                return compare == 0 ? MediaUtils.compareNullable(Long.valueOf(((ItemInfo) obj2).endTime), Long.valueOf(((ItemInfo) obj).endTime)) : compare;
            case 1:
                List list = (List) this.target;
                LazyIconEntry lazyIconEntry = (LazyIconEntry) obj;
                // Labels in the list sort by their index. Absent labels starting with hdmi: get -1
                // and come before every listed label; other absent labels get Integer.MAX_VALUE
                // and go last. Example: with list [a, b], the labels x, b, hdmi:1, a sort as
                // hdmi:1, a, b, x.
                if (list.indexOf(lazyIconEntry.label) < 0) {
                    obj3 = lazyIconEntry.label.startsWith("hdmi:") ? -1 : Integer.MAX_VALUE;
                } else {
                    obj3 = Integer.valueOf(list.indexOf(lazyIconEntry.label));
                }
                LazyIconEntry lazyIconEntry2 = (LazyIconEntry) obj2;
                if (list.indexOf(lazyIconEntry2.label) < 0) {
                    obj4 = lazyIconEntry2.label.startsWith("hdmi:") ? -1 : Integer.MAX_VALUE;
                } else {
                    obj4 = Integer.valueOf(list.indexOf(lazyIconEntry2.label));
                }
                return MediaUtils.compareNullable((Integer) obj3, (Integer) obj4);
            case 2:
                // Descending by the integer stored under n_ plus the label, with a missing key
                // counting as 0.
                return MediaUtils.compareNullable(Integer.valueOf(((MainActivity) this.target).getPrefs().getInt("n_".concat(((LazyIconEntry) obj2).label), 0)), Integer.valueOf(((MainActivity) this.target).getPrefs().getInt("n_".concat(((LazyIconEntry) obj).label), 0)));
            case 3:
                int compare2 = ((SortComparator) this.target).compare(obj, obj2);
                if (compare2 != 0) {
                    return compare2;
                }
                // Ties are broken by package name lowercased with Locale.ROOT, ascending.
                return MediaUtils.compareNullable(((LazyIconEntry) obj).packageName.toLowerCase(Locale.ROOT), ((LazyIconEntry) obj2).packageName.toLowerCase(Locale.ROOT));
            default:
                FieldExtractor fieldExtractor = (FieldExtractor) this.target;
                // Extracted values are compared with the arguments swapped, giving descending
                // order.
                return MediaUtils.compareNullable((Comparable) fieldExtractor.onResult(obj2), (Comparable) fieldExtractor.onResult(obj));
        }
    }
}
