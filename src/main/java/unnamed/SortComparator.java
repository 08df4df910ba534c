/*
 * One Comparator class that picks its ordering from the kind passed at construction, covering many
 * element types. Each case casts both arguments to the type it expects, so any other element type
 * throws ClassCastException. Any kind outside 0..21 falls to the default case. Every comparison
 * goes through MediaUtils.compareNullable, and descending orders come from swapping the arguments
 * rather than negating the result.
 */
package unnamed;

import dev.plume.MainActivity;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SortComparator implements Comparator {
    /**
     * Fixed at construction; it selects which case of compare runs.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return MediaUtils.compareNullable(((ItemInfo) obj).owner.code, ((ItemInfo) obj2).owner.code);
            case 1:
                return MediaUtils.compareNullable(((SavedTeam) obj).name, ((SavedTeam) obj2).name);
            case 2:
                return MediaUtils.compareNullable(((SavedGame) obj).addedAt, ((SavedGame) obj2).addedAt);
            case 3:
                return MediaUtils.compareNullable(((SavedGame) obj).addedAt, ((SavedGame) obj2).addedAt);
            case 4:
                // Case-insensitive by name; Locale.ROOT keeps lowercasing independent of the
                // device language, for example the Turkish dotted and dotless i.
                String lowerCase = ((AppEntry) obj).name.toLowerCase(Locale.ROOT);
                String lowerCase2 = ((AppEntry) obj2).name.toLowerCase(Locale.ROOT);
                return MediaUtils.compareNullable(lowerCase, lowerCase2);
            case 5:
                // File names compare case-sensitively here, unlike the lowercased cases.
                return MediaUtils.compareNullable(((File) obj).getName(), ((File) obj2).getName());
            case 6:
                // Map entries are ordered by list size, largest first, because obj2 is passed
                // first: lists of 3 and 5 put the 5-entry first.
                return MediaUtils.compareNullable(((List) ((Map.Entry) obj2).getValue()).size(), ((List) ((Map.Entry) obj).getValue()).size());
            case 7:
                return MediaUtils.compareNullable(((VideoScene) obj).name, ((VideoScene) obj2).name);
            case 8:
                // Pair keys are lowercased before comparing; a null first throws
                // NullPointerException.
                String str = (String) ((Pair) obj).first;
                str.getClass();
                String lowerCase3 = str.toLowerCase(Locale.ROOT);
                String str2 = (String) ((Pair) obj2).first;
                str2.getClass();
                String lowerCase4 = str2.toLowerCase(Locale.ROOT);
                return MediaUtils.compareNullable(lowerCase3, lowerCase4);
            case 9:
                String lowerCase5 = ((String) ((Pair) obj).first).toLowerCase(Locale.ROOT);
                String lowerCase6 = ((String) ((Pair) obj2).first).toLowerCase(Locale.ROOT);
                return MediaUtils.compareNullable(lowerCase5, lowerCase6);
            case 10:
                return MediaUtils.compareNullable(((SavedGame) obj).addedAt, ((SavedGame) obj2).addedAt);
            case 11:
                return MediaUtils.compareNullable(((File) obj).getName(), ((File) obj2).getName());
            case 12:
                return MediaUtils.compareNullable(((List) ((Map.Entry) obj2).getValue()).size(), ((List) ((Map.Entry) obj).getValue()).size());
            case 13:
                return MediaUtils.compareNullable(((VideoScene) obj).name, ((VideoScene) obj2).name);
            case 14:
                // Orders icon entries by package name, ignoring case.
                String lowerCase7 = ((LazyIconEntry) obj).packageName.toLowerCase(Locale.ROOT);
                String lowerCase8 = ((LazyIconEntry) obj2).packageName.toLowerCase(Locale.ROOT);
                return MediaUtils.compareNullable(lowerCase7, lowerCase8);
            case 15:
                List list = MainActivity.historyList;
                // Entries follow the position of their label in MainActivity.historyList. Labels
                // that are absent get Integer.MAX_VALUE, so they come after all listed ones and
                // tie with each other. With history [a, b], labels b, z, a sort as a, b, z.
                int index = list.indexOf(((LazyIconEntry) obj).label);
                if (index < 0) {
                    index = Integer.MAX_VALUE;
                }
                int otherIndex = list.indexOf(((LazyIconEntry) obj2).label);
                return MediaUtils.compareNullable(Integer.valueOf(index), Integer.valueOf(otherIndex >= 0 ? otherIndex : Integer.MAX_VALUE));
            case 16:
                return MediaUtils.compareNullable(((File) obj).getName(), ((File) obj2).getName());
            case 17:
                String lowerCase9 = ((LazyIconEntry) obj).packageName.toLowerCase(Locale.ROOT);
                String lowerCase10 = ((LazyIconEntry) obj2).packageName.toLowerCase(Locale.ROOT);
                return MediaUtils.compareNullable(lowerCase9, lowerCase10);
            case 18:
                // Orders triples by their third element, case-insensitively.
                String lowerCase11 = ((String) ((Triple) obj).third).toLowerCase(Locale.ROOT);
                String lowerCase12 = ((String) ((Triple) obj2).third).toLowerCase(Locale.ROOT);
                return MediaUtils.compareNullable(lowerCase11, lowerCase12);
            case 19:
                // The Long in first is compared with the arguments swapped, so larger values sort
                // first: 7 comes before 3.
                return MediaUtils.compareNullable((Long) ((Triple) obj2).first, (Long) ((Triple) obj).first);
            case 20:
                return MediaUtils.compareNullable((Long) ((Pair) obj2).first, (Long) ((Pair) obj).first);
            case 21:
                // Same descending order, using the pair's second Long.
                return MediaUtils.compareNullable((Long) ((Pair) obj2).second, (Long) ((Pair) obj).second);
            default:
                // Any other kind orders records by the declaration order of their detail enum
                // constant.
                return MediaUtils.compareNullable(Integer.valueOf(((PairedRecord) obj).detail.ordinal()), Integer.valueOf(((PairedRecord) obj2).detail.ordinal()));
        }
    }
}
