/*
 * Holds a deferred action tied to a MainActivity, a title and a boolean flag. Its get() switches
 * on an integer mode to open one of the activity's wallpaper, folder, video, key or app-choice
 * screens, and always returns UnitToken.UNIT. Modes 1 and 9 chain actions: each builds a new
 * MainActivityAction with mode 2 or 10 and passes it to the activity as the follow-up for the
 * screen it opens.
 */
package unnamed;

import dev.plume.MainActivity;

public final class MainActivityAction implements ValueSupplier {
    /**
     * Picks the branch in get(); any value other than 0 to 10 falls through to showAppChoices.
     */
    public final int mode;
    public final MainActivity activity;
    public final String title;
    public final boolean enabled;

    public MainActivityAction(MainActivity activity, String title, boolean enabled, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.title = title;
        this.enabled = enabled;
    }

    @Override
    public final Object get() {
        MainActivity activity = this.activity;
        String title = this.title;
        switch (mode) {
            case 0: {
                // Mode 0 does nothing while the activity has a lastUrl or a pendingDialog, but it
                // still returns UNIT.
                if ((activity.lastUrl == null) && (activity.pendingDialog == null)) {
                    activity.showWallpaperPacks(title, this.enabled, false);
                }
                return UnitToken.UNIT;
            }
            case 1: {
                // Preferences are applied before the preview opens. The mode-2 action given to
                // showPreview later opens showAutomaticWallpapers with the same title and flag.
                MainActivity.applyWallpaperPrefs(activity, title, null, null, null, 0x1C);
                activity.showPreview(title, new MainActivityAction(activity, this.enabled, title, 2));
                return UnitToken.UNIT;
            }
            case 2: {
                activity.showAutomaticWallpapers(title, this.enabled);
                return UnitToken.UNIT;
            }
            case 3: {
                activity.pickFolder(title, this.enabled);
                return UnitToken.UNIT;
            }
            case 4: {
                // Modes 4 and 6 make the same call.
                MainActivity.openEntry(activity, title, this.enabled, 4);
                return UnitToken.UNIT;
            }
            case 5: {
                activity.showVideoPicker(title, this.enabled);
                return UnitToken.UNIT;
            }
            case 6: {
                MainActivity.openEntry(activity, title, this.enabled, 4);
                return UnitToken.UNIT;
            }
            case 7: {
                activity.showWallpaperPicker(title, this.enabled);
                return UnitToken.UNIT;
            }
            case 8: {
                // The boolean is passed on as an int, 1 for true and 0 for false.
                activity.showKeyOptions(title, this.enabled ? 1 : 0);
                return UnitToken.UNIT;
            }
            case 9: {
                // The mode-10 follow-up calls pickFolder, so this ends where mode 3 starts.
                activity.pickWallpaper(this.enabled, title, new MainActivityAction(activity, this.enabled, title, 10), false);
                return UnitToken.UNIT;
            }
            case 10: {
                activity.pickFolder(title, this.enabled);
                return UnitToken.UNIT;
            }
            default: {
                activity.showAppChoices(title, this.enabled);
                return UnitToken.UNIT;
            }
        }
    }

    /**
     * Sets the same fields as the first constructor with the parameters in a different order;
     * get() uses this one to build its chained actions.
     */
    public MainActivityAction(MainActivity activity, boolean enabled, String title, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.enabled = enabled;
        this.title = title;
    }
}
