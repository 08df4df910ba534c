/*
 * Runs the stored UiAction on every long press and returns true, which marks the long click as
 * consumed so Android delivers no ordinary click for it.
 */
package unnamed;

import android.view.View;



public final class LongClickListener implements View.OnLongClickListener {
    public final UiAction callback;

    public LongClickListener(UiAction callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onLongClick(View view) {
        callback.get();
        return true;
    }
}
