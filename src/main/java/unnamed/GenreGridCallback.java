/*
 * Fills the browse screen's genre grid with a loaded page and shows it in place of the rows.
 */
package unnamed;

import android.view.View;

import dev.plume.browse.BrowseView;

import java.util.List;

public final class GenreGridCallback implements Callback {
    public final BrowseView view;
    public final String genreName;
    public final int kind;

    public GenreGridCallback(BrowseView view, String genreName, int kind) {
        this.view = view;
        this.genreName = genreName;
        this.kind = kind;
    }

    @Override
    public final Object onResult(Object result) {
        if (result == null) {
            return UnitToken.UNIT;
        }
        for (Object item : (List) result) {
            view.gridContainer.addView(new PosterRow(view, (BrowseItem) item, genreName));
        }
        view.rowsContainer.setVisibility(View.GONE);
        view.gridContainer.setVisibility(View.VISIBLE);
        return UnitToken.UNIT;
    }
}
