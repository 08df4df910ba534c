/*
 * Builds the browse screen from the genres loaded: the genre chips and a row per genre, or the
 * empty state when nothing could be loaded.
 */
package unnamed;

import android.view.View;

import dev.plume.browse.BrowseView;

import java.util.List;

public final class LoadRowsCallback implements Callback {
    public final BrowseView view;
    public final int kind;

    public LoadRowsCallback(BrowseView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object onResult(Object result) {
        List genres = result != null ? (List) result : EmptyLists.EMPTY;
        view.emptyStateView.setVisibility(genres.isEmpty() ? View.VISIBLE : View.GONE);
        view.renderGenreChips(genres);
        for (Object item : genres) {
            Genre genre = (Genre) item;
            view.addRow(genre.name, genre.id);
        }
        return UnitToken.UNIT;
    }
}
