/*
 * Toggles one string in a stored string set and redraws the toggle options, so each get() call
 * flips that string between present and absent.
 */
package unnamed;

import android.content.SharedPreferences;

import dev.plume.MainActivity;

import java.util.List;
import java.util.Set;

public final class PrefsSetUpdater implements ValueSupplier {
    public final String name;
    public final List items;
    public final MainActivity activity;
    public final String prefKey;
    public final Set values;
    public final String value;
    public final int mode;
    public final String label;
    public final String hint;
    public final Set filters;
    public final ValueSupplier onDone;

    public PrefsSetUpdater(MainActivity mainActivity, String prefKey, Set values, String value, String name, List items, String label, String hint, int mode, Set filters, ValueSupplier valueSupplier) {
        this.activity = mainActivity;
        this.prefKey = prefKey;
        this.values = values;
        this.value = value;
        this.name = name;
        this.items = items;
        this.label = label;
        this.hint = hint;
        this.mode = mode;
        this.filters = filters;
        this.onDone = valueSupplier;
    }

    @Override
    public final Object get() {
        // toggles value in the stored set, then rebuilds the options
        MainActivity mainActivity = this.activity;
        SharedPreferences.Editor editor = mainActivity.getPrefs().edit();
        
        Set values = this.values;
        String prefKey = this.value;
        
        // Removal goes through SetUtils.withoutFirst when value is present, addition through
        // SetUtils.plusElement when absent; e.g. {a, b} with value b leaves only a, and a second
        // call adds b again.
        Set setWithoutFirst = values.contains(prefKey) ? SetUtils.withoutFirst(values, prefKey) : SetUtils.plusElement(values, prefKey);

        // The result is saved under prefKey with apply, which updates the preferences in memory at
        // once and writes to disk in the background.
        editor.putStringSet(this.prefKey, setWithoutFirst).apply();
        
        // Rebuilt with the same arguments this updater was given, including onDone.
        mainActivity.buildToggleOptions(this.name, this.items, this.prefKey, this.label, this.hint, this.mode, this.filters, this.onDone);

        return UnitToken.UNIT;
    }
}
