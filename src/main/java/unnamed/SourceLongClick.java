/*
 * A long press on a TV source: adds it to the app row, or takes it out when it is there, and
 * refreshes the list.
 */
package unnamed;

import android.view.View;

import dev.plume.MainActivity;

public final class SourceLongClick implements View.OnLongClickListener {
    public final ValueSupplier refresh;
    public final MainActivity activity;
    public final LazyIconEntry source;

    public SourceLongClick(ValueSupplier refresh, MainActivity activity, LazyIconEntry source) {
        this.refresh = refresh;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final boolean onLongClick(View view) {
        // PinToggleTask's toggle: the inputs pinned to the row ("inputs_pinned").
        new PinToggleTask(activity, source, 8).get();
        refresh.get();
        return true;
    }
}
