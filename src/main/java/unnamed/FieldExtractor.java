/*
 * One Callback type whose variant chooses which field or derived value invoke returns for the
 * object passed in. Callers must pass the type that variant casts to, or a ClassCastException is
 * thrown.
 */
package unnamed;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public final class FieldExtractor implements Callback {
    public final int variant;

    public FieldExtractor(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object onResult(Object obj) {
        int variant = this.variant;
        boolean z = false;
        switch (variant) {
            case 0:
                AppEntry book = (AppEntry) obj;
                return book.status;
            case 1:
                AppEntry book2 = (AppEntry) obj;
                return book2.startMillis;
            case 2:
                Team team = (Team) obj;
                return team.name;
            case 3:
                Program board = (Program) obj;
                return board.title;
            case 4:
                SportEntry playable = (SportEntry) obj;
                return playable.rank;
            case 5:
                SportEntry playable2 = (SportEntry) obj;
                // Returns the Integer 0 when the track's direction is exactly "in", and 1 for any
                // other value.
                return playable2.event.state.equals("in") ? 0 : 1;
            case 6:
                SportEntry playable3 = (SportEntry) obj;
                return playable3.event.startMillis;
            case 7:
                Competitor filterChip = (Competitor) obj;
                // The formatted value is added after a space only when it is not empty.
                String str = CalendarUtils.stripTrailingParens(filterChip.score);
                String text;
                if (str.length() != 0) {
                    text = filterChip.abbreviation + " " + str;
                } else {
                    text = filterChip.abbreviation;
                }
                text = text.replace(' ', '\u00a0');
                return text;
            case 8:
                ListEntry listEntry = (ListEntry) obj;
                return listEntry.label + listEntry.hint;
            case 9:
                String str2 = (String) obj;
                String replace = str2.replace('|', '/');
                return replace;
            case 10:
                ShaderCache shaderCache = (ShaderCache) obj;
                // True once the weakly held source has been cleared.
                if (shaderCache.source.get() == null) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 11:
                WeakReference weakReference = (WeakReference) obj;
                // True once the referent has been cleared.
                if (weakReference.get() == null) {
                    z = true;
                }
                return Boolean.valueOf(z);
            // Variants 12 and 14 return the same field, and so do 13 and 15.
            case 12:
                Program board2 = (Program) obj;
                return board2.updatedAt;
            case 13:
                Program program = (Program) obj;
                return program.updatedAt;
            case 14:
                Program board3 = (Program) obj;
                return board3.updatedAt;
            case 15:
                Program program2 = (Program) obj;
                return program2.updatedAt;
            case 16:
                return UnitToken.UNIT;
            case 17:
                // The modification time, boxed; File.lastModified returns 0 for a file that does
                // not exist.
                return Long.valueOf(((File) obj).lastModified());
            case 18:
                Map.Entry entry = (Map.Entry) obj;
                Object key = entry.getKey();
                String str3 = ((StringPair) entry.getValue()).first;
                String str4 = ((StringPair) entry.getValue()).second;
                // A tab-separated line. Example: key a with pair ("b","c") gives "a\tb\tc".
                return key + "\t" + str3 + "\t" + str4;
            default:
                // Every other variant formats a ValuePair as first=second.
                Pair pair = (Pair) obj;
                Object first = pair.first;
                Object second = pair.second;
                return first + "=" + second;
        }
    }
}
