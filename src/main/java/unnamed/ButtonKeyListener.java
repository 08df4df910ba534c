/*
 * Down from the Watch or More info button goes to the sort button.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import dev.plume.browse.BrowseView;

public final class ButtonKeyListener implements View.OnKeyListener {
    public final BrowseView view;
    public final View button;
    public final int index;

    public ButtonKeyListener(BrowseView view, View button, int index) {
        this.view = view;
        this.button = button;
        this.index = index;
    }

    @Override
    public final boolean onKey(View target, int keyCode, KeyEvent event) {
        // Acts on the press only, not the release. It returns requestFocus's result, so if the
        // sort button cannot take focus, the key falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return view.sortButton.requestFocus();
        }
        // Any other key is left to the default handling.
        return false;
    }
}
