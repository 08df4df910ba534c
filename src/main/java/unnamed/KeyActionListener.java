/*
 * Runs a row's extra control when the menu key is pressed on the row.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class KeyActionListener implements View.OnKeyListener {
    public final UiAction action;

    public KeyActionListener(UiAction action) {
        this.action = action;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            action.get();
        }
        return true;
    }
}
