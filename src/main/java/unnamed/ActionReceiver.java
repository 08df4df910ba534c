/*
 * BroadcastReceiver whose mode chooses what to do with its owner. Mode 0 handles package changes
 * for a MainActivity, mode 1 asks a MainActivity to recreate when idle, and any other mode reloads
 * home activities on a HomeOverride. The owner must be of the type its mode casts to, or onReceive
 * throws ClassCastException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import dev.plume.HomeOverride;
import dev.plume.MainActivity;

public final class ActionReceiver extends BroadcastReceiver {
    public final int mode;
    public final ContextWrapper owner;

    public ActionReceiver(ContextWrapper owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) owner;
                Runnable runnable = activity.refreshTask;
                Handler handler = activity.mainHandler;
                // Raising itemCount makes any AppliedStateUpdate still carrying the old count
                // discard its result.
                activity.isLoading = true;
                activity.itemCount++;
                Uri data = intent.getData();
                if (data != null) {
                    // A data URI such as "package:com.example" gives "com.example", whose cached
                    // foreground and dominant color are then evicted.
                    String packageName = data.getSchemeSpecificPart();
                    if (packageName != null) {
                        MainActivity.foregroundCache.remove(packageName);
                        MainActivity.dominantColorCache.remove(packageName);
                    }
                }
                // Debounce the refresh after a package change
                if (activity.connected) {
                    handler.removeCallbacks(runnable);
                    // Removing the pending refresh before reposting collapses a burst of
                    // broadcasts into one refreshTask run 300 ms after the last. When the activity
                    // is not connected, nothing is scheduled, although itemCount still rises.
                    handler.postDelayed(runnable, 300);
                }
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) owner;
                mainActivity.recreateIfIdle();
                return;
            }
            default: {
                HomeOverride override = (HomeOverride) owner;
                override.loadHomeActivities();
                return;
            }
        }
    }
}
