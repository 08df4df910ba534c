/*
 * Handles one tap on a list item. In multi-select mode it toggles the item's id in the shared
 * selection set and redraws the list through applyToggleSet with the same stored arguments.
 * Otherwise it shows a hint overlay for the item's key and passes a PhotoShuffleTask, carrying all
 * the same state, as the follow-up.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.List;
import java.util.Set;

public final class ToggleSetAction implements ValueSupplier {
    public final boolean multiSelect;
    public final Set selected;
    public final long itemId;
    public final String key;
    public final MainActivity activity;
    public final boolean option;
    public final int position;
    public final String title;
    public final String subtitle;
    public final String label;
    public final List items;
    public final ValueSupplier onDone;

    public ToggleSetAction(boolean z, Set set, long j, String str, MainActivity mainActivity, boolean z2, int i, String str2, String str3, String str4, List list, ValueSupplier valueSupplier) {
        this.multiSelect = z;
        this.selected = set;
        this.itemId = j;
        this.key = str;
        this.activity = mainActivity;
        this.option = z2;
        this.position = i;
        this.title = str2;
        this.subtitle = str3;
        this.label = str4;
        this.items = list;
        this.onDone = valueSupplier;
    }

    @Override
    public final Object get() {
        boolean z = this.multiSelect;
        Set set = this.selected;
        long j = this.itemId;
        String str = this.key;
        MainActivity mainActivity = this.activity;
        boolean z2 = this.option;
        int i = this.position;
        String str2 = this.title;
        String str3 = this.subtitle;
        String str4 = this.label;
        ValueSupplier valueSupplier = this.onDone;
        if (z) {
            // Set.add returns false when the id is already present, so a second tap removes it:
            // with {5} and itemId 5, the set becomes {}. The set is changed in place, so every
            // holder of it sees the new selection.
            if (!set.add(j)) {
                set.remove(j);
            }
            MainActivity.applyToggleSet(i, str2, z, mainActivity, z2, str3, str4, items, set, valueSupplier, 0, str, 5120);
            return UnitToken.UNIT;
        }
        mainActivity.showHintOverlay(z2, str, AdbUtils.wrapInList(str), EmptySets.EMPTY, new PhotoShuffleTask(str, i, str2, z, mainActivity, z2, str3, str4, items, set, valueSupplier, 2));
        return UnitToken.UNIT;
    }
}
