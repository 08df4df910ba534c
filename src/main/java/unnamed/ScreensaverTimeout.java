/*
 * Applies a screensaver timeout as a small transaction over device settings. It first snapshots
 * the current value of each key it will change through read.setChecked. It then writes each new
 * value and reads it back to confirm it stuck. On any failure it writes the snapshot back in
 * reverse order and rethrows the first error, with any restore errors attached.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ScreensaverTimeout {

    /**
     * The only accepted minute values; 0 means the screensaver is turned off.
     */
    public static final List SCREENSAVER_TIMEOUTS = CollectionUtils.listOf(new Integer[]{0, 5, 10, 15, 30, 60});

    public static final void applyScreensaverTimeout(int minutes, boolean contextual, Callback read, SettingsWriter write) {
        if (!SCREENSAVER_TIMEOUTS.contains(minutes)) {
            // Rejects values outside the list, so a value like 7 never reaches the writes; the
            // return runs only if Checks.fail returns.
            Checks.fail("Failed requirement.");
            return;
        }
        Map map = new LinkedHashMap();
        // For 0 minutes only screensaver_enabled is written, as "0", and both timeout keys keep
        // their current values.
        if (minutes > 0) {
            // Minutes are stored as milliseconds, so 5 becomes "300000".
            int value = 60000 * minutes;
            map.put("screen_off_timeout", String.valueOf(value));
            if (contextual) {
                map.put("contextual_screen_off_timeout", String.valueOf(value));
            }
        }
        String str = "1";
        map.put("screensaver_enabled", minutes == 0 ? "0" : str);
        Set keys = map.keySet();
        keys.getClass();
        int capacity = MapUtils.mapCapacity(CollectionUtils2.collectionSizeOrDefault(keys, 10));
        // Current values, used to roll back if applying the new ones fails
        Map map2 = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();

            // Taken before any write, so the rollback always has the values that were in place
            // before this call.
            map2.put(next, read.onResult(next));
        }
        try {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String str3 = (String) entry.getKey();
                String str4 = (String) entry.getValue();
                if (!((Boolean) write.write(str3, str4)).booleanValue()) {
                    throw new IllegalStateException("Could not write " + str3);
                }
            }
            // A write that reports success is still checked by reading it back; a mismatch goes to
            // the same rollback path.
            if (!map.isEmpty()) {
                for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
                    String str5 = (String) entry2.getKey();
                    String str6 = (String) entry2.getValue();
                    if (!MediaUtils.safeEquals(read.onResult(str5), str6)) {
                        throw new IllegalStateException("TV did not save screensaver timing");
                    }
                }
            }
        } catch (Exception exception) {
            Collection collection = map2.entrySet();
            collection.getClass();
            List list;
            // Restores the keys in reverse write order, so the last key written is the first one
            // restored.
            if (collection.size() <= 1) {
                list = ListOps.toList(collection);
            } else {
                list = ListOps.toMutableList(collection);
                Collections.reverse(list);
            }
            Iterator iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                Map.Entry entry3 = (Map.Entry) iterator2.next();
                String str7 = (String) entry3.getKey();
                String str8 = (String) entry3.getValue();
                try {
                    if (((Boolean) write.write(str7, str8)).booleanValue() && MediaUtils.safeEquals(read.onResult(str7), str8)) {
                        continue;
                    } else {
                        throw new IllegalStateException("Could not restore " + str7);
                    }
                } catch (Exception exception2) {
                    // A failed restore does not stop the loop; its error is attached to the first
                    // error and the remaining keys are still restored.
                    MediaUtils.addSuppressedSafely(exception, exception2);
                }
            }

            // The caller always gets the failure that started the rollback, even when every
            // restore succeeds.
            throw exception;
        }
    }
}
