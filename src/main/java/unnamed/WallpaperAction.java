/*
 * Runs one of two wallpaper-related actions chosen by kind and returns UNIT. Kind 0 moves the
 * activity's state to appCount + 1 when appCount is non-negative, and otherwise only runs done.
 * Any other kind clears wp_show_key, resets wp_show_at to 0, requests TV listings and then runs
 * done.
 */
package unnamed;

import dev.plume.MainActivity;

public final class WallpaperAction implements ValueSupplier {

    public final int kind;

    public final MainActivity activity;

    public final ValueSupplier done;

    public WallpaperAction(int kind, ValueSupplier done, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.done = done;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                if (activity.appCount >= 0) activity.setState(activity.appCount + 1);
                else done.get();
                return UnitToken.UNIT;
            default:
                activity.getPrefs().edit().remove("wp_show_key").putLong("wp_show_at", 0L).apply();
                activity.requestTvListings();
                done.get();
                return UnitToken.UNIT;
        }
    }
}
