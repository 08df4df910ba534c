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

    public ToggleSetAction(boolean multiSelect, Set selected, long itemId, String key, MainActivity mainActivity, boolean option, int position, String title, String subtitle, String label, List list, ValueSupplier valueSupplier) {
        this.multiSelect = multiSelect;
        this.selected = selected;
        this.itemId = itemId;
        this.key = key;
        this.activity = mainActivity;
        this.option = option;
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.items = list;
        this.onDone = valueSupplier;
    }

    @Override
    public final Object get() {
        boolean multiSelect = this.multiSelect;
        Set selected = this.selected;
        long itemId = this.itemId;
        String key = this.key;
        MainActivity mainActivity = this.activity;
        boolean option = this.option;
        int position = this.position;
        String title = this.title;
        String subtitle = this.subtitle;
        String label = this.label;
        ValueSupplier valueSupplier = this.onDone;
        if (multiSelect) {
            // Set.add returns false when the id is already present, so a second tap removes it:
            // with {5} and itemId 5, the set becomes {}. The set is changed in place, so every
            // holder of it sees the new selection.
            if (!selected.add(itemId)) {
                selected.remove(itemId);
            }
            MainActivity.applyToggleSet(position, title, multiSelect, mainActivity, option, subtitle, label, items, selected, valueSupplier, 0, key, 5120);
            return UnitToken.UNIT;
        }
        mainActivity.showHintOverlay(option, key, AdbUtils.wrapInList(key), EmptySets.EMPTY, new PhotoShuffleTask(key, position, title, multiSelect, mainActivity, option, subtitle, label, items, selected, valueSupplier, 2));
        return UnitToken.UNIT;
    }
}
