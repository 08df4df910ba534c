/*
 * Runs one of four menu jobs chosen by mode and always returns UnitToken.UNIT. Mode 0 passes the
 * task to handleMenuAction. Mode 1 resets the photo light, reposts the divider refresh task and
 * then runs the task itself. Mode 2 hands the task to the I/O executor inside a PostTask. Any
 * other mode calls handleMenuActionWithText with an empty string.
 */
package unnamed;

import android.os.Handler;

import dev.plume.MainActivity;


public final class MainTask implements ValueSupplier {
    public final MainActivity activity;
    public final MenuActionTask task;
    public final int mode;

    public MainTask(MainActivity activity, MenuActionTask task, int i) {
        this.mode = i;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0: {
                activity.handleMenuAction(task);
                return UnitToken.UNIT;
            }
            case 1: {
                activity.resetPhotoLight();
                Handler handler = activity.mainHandler;
                RefreshTask refreshTask = activity.dividerStore;
                // Removing first means this path leaves exactly one copy of the refresh task
                // queued.
                handler.removeCallbacks(refreshTask);
                handler.post(refreshTask);
                task.get();
                return UnitToken.UNIT;
            }
            case 2: {
                activity.ioExecutor.execute(new PostTask(0, task, activity));
                return UnitToken.UNIT;
            }
            default: {
                activity.handleMenuActionWithText("", task);
                return UnitToken.UNIT;
            }
        }
    }
}
