/*
 * A deferred action bound to an app entry: get() either launches the entry through the activity or
 * toggles whether its label is pinned. value picks the branch. Values 0 through 7 all launch; any
 * other value toggles the pin in the "inputs_pinned" preference set, refreshes the app row and
 * shows a toast.
 */
package unnamed;

import android.widget.Toast;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.Set;

public final class PinToggleTask implements ValueSupplier {
    public final LazyIconEntry input;
    public final int value;
    public final MainActivity activity2;

    public PinToggleTask(MainActivity activity, LazyIconEntry i, int i2) {
        value = i2;
        this.activity2 = activity;
        input = i;
    }

    @Override
    public final Object get() {
        LazyIconEntry input = this.input;
        MainActivity activity = this.activity2;
        // Codes 0–7 behave the same; only codes outside that range reach the pin toggle.
        switch (value) {
            case 0:
                activity.launchApp(input);
                break;
            case 1:
                activity.launchApp(input);
                return UnitToken.UNIT;
            case 2:
                activity.launchApp(input);
                return UnitToken.UNIT;
            case 3:
                activity.launchApp(input);
                return UnitToken.UNIT;
            case 4:
                activity.launchApp(input);
                return UnitToken.UNIT;
            case 5:
                activity.launchApp(input);
                return UnitToken.UNIT;
            case 6:
                activity.launchApp(input);
                return UnitToken.UNIT;
            case 7:
                activity.launchApp(input);
                return UnitToken.UNIT;
            default:
                Set<String> curPinned = activity.getPinnedInputs();
                String label = input.label;
                // Pins are keyed by label, so entries sharing a label share one pin state; a label
                // not yet in the set gets added.
                boolean isNowPinned = !curPinned.contains(label);
                // apply updates the in-memory preferences immediately and writes them to disk
                // later.
                activity.getPrefs().edit().putStringSet("inputs_pinned", isNowPinned ? SetUtils.plusElement(curPinned, label) : SetUtils.withoutFirst(curPinned, label)).apply();
                activity.refreshAppRow2();
                Toast.makeText(activity, activity.getString(isNowPinned ? R.string.input_added : R.string.input_removed), Toast.LENGTH_SHORT).show();
                return UnitToken.UNIT;
        }
        return UnitToken.UNIT;
    }
}
