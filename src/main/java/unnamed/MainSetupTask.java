/*
 * Supplier that drives an IslandPanel for the main activity, chosen by kind. Kind 0 refreshes the
 * settings titles and asks for a custom timer, with a callback that closes the launcher settings.
 * Kind 1 applies preset action 0 to prefs and then selects "stopwatch". Any other kind refreshes
 * the whole panel.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

public final class MainSetupTask implements ValueSupplier {
    public final int kind;
    public final MainActivity activity;
    public final IslandPanel controller;

    /**
     * This constructor always uses kind 2, which runs refreshAll.
     */
    public MainSetupTask(IslandPanel islandPanel, MainActivity mainActivity) {
        this.kind = 2;
        this.controller = islandPanel;
        this.activity = mainActivity;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        IslandPanel islandPanel = this.controller;
        switch (i) {
            case 0:
                mainActivity.refreshSettingsTitles();
                // ActivityCallTask is set up to call closeLauncherSettings on the activity.
                islandPanel.promptCustomTimer(R.string.isl_timer, new ActivityCallTask(0, mainActivity, MainActivity.class, "closeLauncherSettings", "closeLauncherSettings$app()V"), mainActivity);
                return UnitToken.UNIT;
            case 1:
                Appearance.apply(mainActivity, new IslStatePrefsEditor(0));
                islandPanel.selectItem(mainActivity, "stopwatch");
                return UnitToken.UNIT;
            default:
                islandPanel.refreshAll(mainActivity);
                return UnitToken.UNIT;
        }
    }

    /**
     * Kinds 0 and 1 are reached only through this constructor.
     */
    public MainSetupTask(int kind, IslandPanel islandPanel, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
        this.controller = islandPanel;
    }
}
