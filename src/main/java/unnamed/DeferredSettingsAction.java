/*
 * Defers a call to activity.showSettingsMenu with the stored refresh flag, key, items and sink,
 * runs it only when get is invoked, and returns UnitToken.UNIT.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.List;

public final class DeferredSettingsAction implements ValueSupplier {
    public final MainActivity activity;
    public final boolean refresh;
    public final String key;
    public final List items;
    public final VideoScene config;
    public final MainActivityAction sink;

    public DeferredSettingsAction(MainActivity mainActivity, boolean refresh, String key, List items, VideoScene videoScene, MainActivityAction mainActivityAction) {
        this.activity = mainActivity;
        this.refresh = refresh;
        this.key = key;
        this.items = items;
        this.config = videoScene;
        this.sink = mainActivityAction;
    }

    @Override
    public final Object get() {
        // The title is read from config when get runs, not when the action is constructed.
        String title = this.config.name;
        this.activity.showSettingsMenu(this.refresh, this.key, this.items, title, this.sink);
        return UnitToken.UNIT;
    }
}
