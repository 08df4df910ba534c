/*
 * A main-thread step chosen by kind. Kind 0 follows a new Bing picture: the home screen shows it
 * when Bing is the wallpaper. Kind 4 dismisses the island cue on show. Kind 1, and 4 after it,
 * refresh the island through the task that the home screen registered in MainThread.
 */
package unnamed;

public final class HideTask implements Runnable {
    public final int kind;

    public HideTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainSetupTask task = MainThread.pendingTask;
        switch (kind) {
            case 0:
                if (task != null && !task.activity.isDestroyed()) {
                    new AppRegistry(26, task.activity).get();
                }
                return;
            case 4:
                PlumeGlobals.cueDismissed = true;
                // fall through: the island redraws without the cue
            default:
                if (task != null && !task.activity.isDestroyed()) {
                    task.get();
                }
        }
    }
}
