/*
 * Watches key presses in a dialog and resets the activity's DoubleTapDetector timestamp.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import dev.plume.MainActivity;

/**
 * On key down, any key other than HOME clears the detector's last timestamp.
 *
 * Returns false because the dialog still handles the press itself.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final MainActivity activity;

    public BackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN (0) is acted on; key-up and other actions return at once.
        if (event.getAction() != 0) {
            return false;
        }
        DoubleTapDetector store = activity.settingsStore;
        // 3 is KEYCODE_HOME; for it the store is only null-checked and its timestamp is kept.
        if (keyCode != 3) {
            store.lastTapTime = null;
        } else {
            store.getClass();
        }
        return false;
    }
}
