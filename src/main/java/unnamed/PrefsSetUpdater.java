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

    public PrefsSetUpdater(MainActivity mainActivity, String str, Set set, String str2, String str3, List list, String str4, String str5, int i, Set set2, ValueSupplier valueSupplier) {
        this.activity = mainActivity;
        this.prefKey = str;
        this.values = set;
        this.value = str2;
        this.name = str3;
        this.items = list;
        this.label = str4;
        this.hint = str5;
        this.mode = i;
        this.filters = set2;
        this.onDone = valueSupplier;
    }

    @Override
    public final Object get() {
        // toggles value in the stored set, then rebuilds the options
        MainActivity mainActivity = this.activity;
        SharedPreferences.Editor editor = mainActivity.getPrefs().edit();
        
        Set set = this.values;
        String str = this.value;
        
        Set setWithoutFirst = set.contains(str) ? SetUtils.withoutFirst(set, str) : SetUtils.plusElement(set, str);

        editor.putStringSet(this.prefKey, setWithoutFirst).apply();
        
        mainActivity.buildToggleOptions(this.name, this.items, this.prefKey, this.label, this.hint, this.mode, this.filters, this.onDone);

        return UnitToken.UNIT;
    }
}
