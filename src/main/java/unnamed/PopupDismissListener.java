/*
 * Each listener holds the popup it was created for, so the activity field is cleared only while it
 * still points to that popup.
 */
package unnamed;

import android.widget.PopupWindow;

import dev.plume.MainActivity;

// Clears the activity's popup reference when that popup is dismissed.
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainActivity activity;
    public final PopupWindow popup;

    public PopupDismissListener(MainActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        // A newer popup stored after this one was shown stays referenced.
        if (activity.popupWindow == popup) activity.popupWindow = null;
    }
}
