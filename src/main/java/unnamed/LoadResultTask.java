/*
 * Hands loaded wallpaper entries to the activity on the main thread, unless the request was
 * cancelled (callback cleared) or the activity is gone.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.List;

public final class LoadResultTask implements Runnable {
    public final MainActivity activity;
    public final BooleanHolder callback;
    public final List entries;
    public final String query;
    public final ValueSupplier filter;
    public final boolean refresh;
    public final String label;

    public LoadResultTask(MainActivity activity, BooleanHolder callback, List entries, String query, ValueSupplier filter,
                          boolean refresh, String label) {
        this.activity = activity;
        this.callback = callback;
        this.entries = entries;
        this.query = query;
        this.filter = filter;
        this.refresh = refresh;
        this.label = label;
    }

    @Override
    public final void run() {
        if (callback.value && !activity.isDestroyed()) {
            activity.showLoadedEntries(query, entries, filter, refresh, label);
        }
    }
}
