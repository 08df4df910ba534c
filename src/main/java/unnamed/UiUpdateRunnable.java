/*
 * Runs a UI change on MainActivity: kind 0 reports an icon-pack failure, and any other kind shows
 * progress.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;


public final class UiUpdateRunnable implements Runnable {

    public final int kind;
    public final MainActivity activity;
    public final int value;

    public UiUpdateRunnable(MainActivity activity, int value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                // The failure is shown only if the activity is still alive and itemCount still
                // equals the value captured when this was built; otherwise nothing happens.
                if (!activity.isDestroyed() && value == activity.itemCount) {
                    String string = activity.getString(R.string.icon_pack_failed);
                    MainActivity.showSwitch(activity, 4, string);
                    activity.restoreFocusAfterSettings();
                }
                return;
            default:
                // value is a percentage, so 45 becomes a progress of 0.45 before the session is
                // refreshed.
                activity.getIslandPanel().progress = value / 100.0f;
                activity.getIslandPanel().refresh();
                return;
        }
    }
}
