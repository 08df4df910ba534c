/*
 * Finishes a wallpaper operation: it resets hasDisplayPower, then, unless the activity is
 * destroyed, clears the popup when the current theme's wallpaper is among failedKeys, shows a
 * toast and refreshes dataStore on failure, and passes success to the callback.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.LinkedHashSet;

public final class WallpaperFailureHandler implements Runnable {
    public final MainActivity activity;
    public final LinkedHashSet failedKeys;
    public final boolean success;
    public final Callback callback;

    public WallpaperFailureHandler(MainActivity mainActivity, LinkedHashSet linkedHashSet, boolean z, Callback callback) {
        this.activity = mainActivity;
        this.failedKeys = linkedHashSet;
        this.success = z;
        this.callback = callback;
    }

    @Override 
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Reset even for a destroyed activity, before the early return.
        mainActivity.hasDisplayPower = false;
        
        if (mainActivity.isDestroyed()) {
            return;
        }

        String wallpaperPref = mainActivity.getWallpaperPref(mainActivity.darkTheme);

        if (this.failedKeys.contains(wallpaperPref)) {
            mainActivity.clearPopup(null);
        }

        if (!this.success) {
            ResourceUtils.toastResource(mainActivity, R.string.wallpapers_failed, mainActivity, 4);

            MainActivityAction action = mainActivity.dataStore;
            if (action != null) {
                action.get();
            }
        }
        // Not reached for a destroyed activity, so the callback then gets no result.
        this.callback.onResult(success);
    }
}
