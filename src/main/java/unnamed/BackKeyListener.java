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
        // Only ACTION_DOWN is acted on; key-up and other actions return at once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        DoubleTapDetector store = activity.settingsStore;
        // For the home key the store is only null-checked and its timestamp is kept.
        if (keyCode != KeyEvent.KEYCODE_HOME) {
            store.lastTapTime = null;
        } else {
            store.getClass();
        }
        return false;
    }
}
