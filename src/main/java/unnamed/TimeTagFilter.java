/*
 * Callback that tests a KeyedEntry against a time, a tag and a set of excluded keys, returning a
 * boolean.
 */
package unnamed;

import java.util.Set;

public final class TimeTagFilter implements Callback {
    public final long minTime;
    public final String tag;
    public final Set excluded;

    public TimeTagFilter(long minTime, String tag, Set excluded) {
        this.minTime = minTime;
        this.tag = tag;
        this.excluded = excluded;
    }

    @Override
    public final Object onResult(Object dismissed) {

        KeyedEntry entry = (KeyedEntry) dismissed;
        entry.getClass();

        ItemInfo alert = entry.kind;
        // Returns false only when all three hold: the alert's deadline is after minTime or its id
        // equals IslAlertManager.lastDismissedKey; the label equals tag; and the key is not
        // excluded. Any other entry gives true.
        if ((minTime < alert.deadline || alert.id.equals(IslAlertManager.lastDismissedKey)) && entry.label.equals(tag) && !excluded.contains(entry.key)) {
            return false;
        } else {
            return true;
        }
    }
}
