/*
 * Up from the genre chips (1) or the sort button (3) goes to the top of the detail panel.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import dev.plume.browse.BrowseView;

public final class FocusKeyListener implements View.OnKeyListener {
    public final BrowseView view;
    public final int index;

    public FocusKeyListener(BrowseView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final boolean onKey(View target, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return view.getTopFocusable().requestFocus();
        }
        return false;
    }
}
