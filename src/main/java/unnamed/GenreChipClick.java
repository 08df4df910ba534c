/*
 * A genre chip: "All genres" (id 0) shows the rows again, any other genre opens its grid.
 */
package unnamed;

import android.view.View;

import dev.plume.browse.BrowseView;

public final class GenreChipClick implements View.OnClickListener {
    public final BrowseView view;
    public final int genreId;

    public GenreChipClick(BrowseView view, int genreId) {
        this.view = view;
        this.genreId = genreId;
    }

    @Override
    public final void onClick(View chip) {
        view.selectedGenreId = genreId;
        if (genreId == 0) {
            view.gridContainer.setVisibility(View.GONE);
            view.rowsContainer.setVisibility(View.VISIBLE);
        } else {
            view.showGenreGrid(genreId);
        }
    }
}
