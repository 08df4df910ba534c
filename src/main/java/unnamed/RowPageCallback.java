/*
 * Puts one loaded page of posters into its row, in place of the row's placeholder. A failed page
 * leaves the row as it was, to be tried again when it is focused.
 */
package unnamed;

import dev.plume.browse.BrowseView;

import java.util.List;

public final class RowPageCallback implements Callback {
    public final RowState row;
    public final BrowseView view;
    public final int page;
    public final int kind;

    public RowPageCallback(RowState row, BrowseView view, int page, int kind) {
        this.row = row;
        this.view = view;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final Object onResult(Object result) {
        row.loading = false;
        if (result == null) {
            return UnitToken.UNIT;
        }
        List items = (List) result;
        if (row.placeholder != null) {
            row.strip.removeView(row.placeholder);
            row.placeholder = null;
        }
        for (Object item : items) {
            row.strip.addView(new PosterRow(view, (BrowseItem) item, row.title));
        }
        row.loaded = true;
        row.page = page;
        row.hasMore = !items.isEmpty();
        return UnitToken.UNIT;
    }
}
