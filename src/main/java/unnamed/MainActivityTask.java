/*
 * Deferred settings actions selected by kind, each returning UnitToken.UNIT: kind 0 calls
 * applyChange with 0, kind 1 opens a custom timer prompt, and any other kind calls applyChange
 * with the size of AppUtils.intervalMinutes.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;


public final class MainActivityTask implements ValueSupplier {
    public final int kind;
    public final MainActivity mainActivity;
    public final SettingsChangeHandler handler;

    public MainActivityTask(MainActivity mainActivity, SettingsChangeHandler settingsChangeHandler, int kind) {
        this.kind = kind;
        this.mainActivity = mainActivity;
        this.handler = settingsChangeHandler;
    }

    @Override
    public final Object get() {
        Object unitInvoke;
        int kind = this.kind;
        SettingsChangeHandler settingsChangeHandler = this.handler;
        switch (kind) {
            case 0:
                MainActivity.applyChange(mainActivity, settingsChangeHandler, 0);
                unitInvoke = UnitToken.UNIT;
                break;
            case 1:
                IslandPanel island = mainActivity.getIslandPanel();
                // The prompt gets a kind-2 task that shares this activity and handler, so the
                // prompt can later run the size-based applyChange through it.
                MainActivityTask task = new MainActivityTask(mainActivity, settingsChangeHandler, 2);
                island.promptCustomTimer(R.string.isl_custom, task, island.activity);
                unitInvoke = UnitToken.UNIT;
                break;
            default:
                // The value tracks the length of intervalMinutes, so with 5 entries it is 5 and it
                // changes whenever entries are added to or removed from that list.
                MainActivity.applyChange(mainActivity, settingsChangeHandler, AppUtils.intervalMinutes.size());
                unitInvoke = UnitToken.UNIT;
                break;
        }
        return unitInvoke;
    }
}
