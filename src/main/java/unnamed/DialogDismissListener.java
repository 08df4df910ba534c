/*
 * Each listener keeps the dialog it was made for and compares it by reference with the activity's
 * two dialog fields, so a listener whose dialog has since been replaced does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import dev.plume.MainActivity;

// Runs the main dialog's cleanup when it closes, and clears the tracked secondary dialog and its state when that one closes.
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The two checks are independent, so a dialog stored in both fields gets both treatments.
        if (activity.dialog == this.dialog) {
            activity.closeSocket();
        }
        if (activity.dialog2 != this.dialog) return;
        activity.dialog2 = null;
        activity.columnCount = 0;
        activity.homeState = 0;
        activity.appCount = -1;
    }
}
