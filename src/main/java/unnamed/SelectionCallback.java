/*
 * Ends a wallpaper choice, chosen by kind: kind 4 applies the chosen wallpaper key, kind 5 goes
 * back to the wallpaper menu after the photo list.
 */
package unnamed;

import dev.plume.MainActivity;

public final class SelectionCallback implements ValueSupplier {
    public final MainActivity activity;
    public final boolean flag;
    public final String key;
    public final int kind;

    public SelectionCallback(MainActivity activity, boolean flag, String key, int kind) {
        this.activity = activity;
        this.flag = flag;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 4:
                MainActivity.applyWallpaperPrefs(activity, key, null, null, null, 28);
                break;
            default:
                activity.showWallpaperMenu(flag);
        }
        return UnitToken.UNIT;
    }
}
