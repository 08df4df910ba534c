/*
 * Refreshes the daily picture in the background and records the day and image hash it belongs to.
 * The stored hash is passed to downloadDailyImage. Under BingWallpaper.lock the result is either
 * discarded, by deleting the image file when prefs no longer select this source, or saved together
 * with the day before HideTask is posted to the main handler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class BingPictureTask
implements Runnable {
    public final Context context;
    public final SharedPreferences prefs;
    public final long day;

    public BingPictureTask(Context context, SharedPreferences prefs, long day) {
        this.context = context;
        this.prefs = prefs;
        this.day = day;
    }

    @Override
    public final void run() {
        try {
            Object loader = BingWallpaper.loader;
            String hash = BingWallpaper.downloadDailyImage(context, prefs.getString("bing_hash", null));
            synchronized (BingWallpaper.lock) {
                if (!BingWallpaper.usesBing(prefs)) {
                    BingWallpaper.getImageFile(context).delete();
                } else if (hash != null) {
                    prefs.edit().putLong("bing_day", day).putString("bing_hash", hash).apply();
                    BingWallpaper.mainHandler.post(new HideTask(0));
                }
            }
        }
        catch (Exception exception) {
            Log.w("Plume", "Bing picture failed (" + exception + ")");
        }
        finally {
            // Reset in every outcome, including logged failures.
            BingWallpaper.running.set(false);
        }
    }
}
