/*
 * Periodic jobs that each re-post themselves on the activity's main handler, with the mode chosen
 * at construction. Mode 0 checks the theme every minute, mode 1 drives wallpaper rotation, and any
 * other mode refreshes the weather every 30 minutes. Each run schedules the next one, so a chain
 * stops once a branch returns without posting.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import dev.plume.MainActivity;


public final class RefreshTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public RefreshTask(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            MainActivity mainActivity = activity;
            // If the preference flag no longer matches the current dark theme and no wallpaper is
            // being shown, the activity is recreated. The chain is not re-posted after that, since
            // the recreated activity has its own handler.
            if (mainActivity.isPrefFlagSet() != mainActivity.darkTheme && !mainActivity.isWallpaperShown()) {
                mainActivity.recreate();
            } else {
                mainActivity.mainHandler.postDelayed(this, 60000L);
            }
            return;
            case 1:
            Handler handler = activity.mainHandler;
            // The Bing wallpaper source is refreshed on every one-minute tick, and the refresh
            // call decides itself whether anything changes.
            if (activity.getWallpaperPref(activity.darkTheme).equals("bing")) {
                AppRegistry appRegistry = BingWallpaper.loader;
                Context applicationContext = activity.getApplicationContext();
                applicationContext.getClass();
                SharedPreferences prefs = activity.getPrefs();
                prefs.getClass();
                BingWallpaper.refreshWallpaper(applicationContext, prefs, false);
                handler.postDelayed(this, 60000L);
                return;
            }
            // The interval preference is in minutes. For example, a value of 30 gives 1,800,000
            // ms.
            long wallpaperInterval = activity.getWallpaperInterval() * 60000L;
            boolean z = activity.getWallpaperPref(activity.darkTheme).equals("shows");
            if (z || activity.getWallpaperPref(activity.darkTheme).startsWith("folder:")) {
                // Reads the time of the last change, or 0 if it was never set. With 0 the next
                // step always comes out overdue, so the wallpaper changes at once.
                long j = activity.getPrefs().getLong(z ? "wp_show_at" : "wp_photo_at_light", 0L);
                // This is the time left until the next change. For example, with a last change at
                // T, an interval of 1,800,000 ms and now at T+1,000,000, 800,000 ms remain.
                long currentTimeMillis = (j + wallpaperInterval) - System.currentTimeMillis();
                if (currentTimeMillis <= 0) {
                    if (z) {
                        activity.requestTvListings();
                    } else {
                        activity.resetPhotoLight();
                    }
                }
                // When the change is not yet due, the task waits exactly the time left. Otherwise
                // it waits a full interval after triggering the change. Wallpaper kinds other than
                // shows and folder sources are never re-posted.
                handler.postDelayed(this, currentTimeMillis > 0 ? currentTimeMillis : wallpaperInterval);
            }
            return;
            default:
            activity.refreshWeather();
            // 1,800,000 ms is 30 minutes between weather refreshes.
            activity.mainHandler.postDelayed(this, 1800000L);
            return;
        }
    }
}
