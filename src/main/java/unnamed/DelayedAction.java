/*
 * A main-thread follow-up chosen by kind. Kinds 7 and 11 frame the clock again after its style or
 * size changed; kind 10 refreshes the settings once the home-button service is off. Kind 19 shows
 * the wallpaper loading view and kinds 20 and 21 fade it out. Kinds 25 and 26 show the update
 * download starting (progress 0) and finished (progress cleared) on the island.
 */
package unnamed;

import dev.plume.MainActivity;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public DelayedAction(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isDestroyed()) {
            return;
        }
        switch (kind) {
            case 7:
            case 11:
                activity.drawLauncherHighlight();
                return;
            case 10:
                activity.refreshSettings();
                return;
            case 19:
                activity.loadingView().animate().alpha(1.0f).setDuration(180L).start();
                return;
            case 20:
            case 21:
                activity.loadingView().animate().alpha(0.0f).setDuration(180L).start();
                return;
            case 25:
                activity.getIslandPanel().progress = 0.0f;
                activity.getIslandPanel().refresh();
                return;
            default:
                activity.getIslandPanel().progress = -1.0f;
                activity.getIslandPanel().refresh();
        }
    }
}
