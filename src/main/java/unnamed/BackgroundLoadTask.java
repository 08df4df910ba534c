/*
 * Calls activity.loadEntries, then posts a LoadResultTask to the activity's mainHandler with the
 * entries and the stored query, filter, refresh flag and label. The result is therefore handled on
 * that handler's thread.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.List;

public final class BackgroundLoadTask implements Runnable {
    public final MainActivity activity;
    public final BooleanHolder callback;
    public final String query;
    public final MenuActionTask filter;
    public final boolean refresh;
    public final String label;

    public BackgroundLoadTask(MainActivity mainActivity, BooleanHolder booleanHolder, String query, MenuActionTask menuActionTask, boolean refresh, String label) {
        this.activity = mainActivity;
        this.callback = booleanHolder;
        this.query = query;
        this.filter = menuActionTask;
        this.refresh = refresh;
        this.label = label;
    }

    @Override
    public final void run() {
        Object result;
        try {
            result = activity.loadEntries();
        } catch (Throwable e) {
            result = new Failure(e);
        }
        // Falls back to an empty list when loading failed
        List entries = (List) (result instanceof Failure ? EmptyLists.INSTANCE : result);
        activity.mainHandler.post(new LoadResultTask(activity, this.callback, entries, this.query, this.filter, this.refresh, this.label));
    }
}
