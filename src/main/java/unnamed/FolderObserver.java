/*
 * Reloads the wallpaper when observed content changes, but only while the activity is alive,
 * animating and using a "folder:" wallpaper for the current theme. Change callbacks arrive through
 * the Handler given to the constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import dev.plume.MainActivity;

public final class FolderObserver extends ContentObserver {
    public final MainActivity activity;

    public FolderObserver(MainActivity mainActivity, Handler handler) {
        super(handler);
        this.activity = mainActivity;
    }

    @Override
    public final void onChange(boolean z) {
        MainActivity mainActivity = this.activity;
        if (mainActivity.isDestroyed() || !mainActivity.isAnimating || !mainActivity.getWallpaperPref(mainActivity.darkTheme).startsWith("folder:")) {
            return;
        }
        mainActivity.reloadWallpaper(null);
    }
}
