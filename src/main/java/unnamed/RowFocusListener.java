/*
 * When a row's placeholder gets focus, the row loads its first page and the next two rows start
 * loading theirs.
 */
package unnamed;

import android.view.View;

import dev.plume.browse.BrowseView;

public final class RowFocusListener implements View.OnFocusChangeListener {
    public final BrowseView view;
    public final RowState row;

    public RowFocusListener(BrowseView view, RowState row) {
        this.view = view;
        this.row = row;
    }

    @Override
    public final void onFocusChange(View target, boolean hasFocus) {
        if (hasFocus) {
            view.loadRowPage(row, 1);
            view.prefetchNeighbors(row);
        }
    }
}
