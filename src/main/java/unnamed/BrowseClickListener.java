/*
 * The buttons of the browse screen: 0 Watch and 1 More info hand the selected item to the primary
 * and the secondary listener; 2 moves the sort on (popular, top rated, newest) and reloads.
 */
package unnamed;

import android.view.View;

import dev.plume.browse.BrowseView;

public final class BrowseClickListener implements View.OnClickListener {
    public static final String[][] SORTS = {
            {"popularity.desc", "Popular"}, {"vote_average.desc", "Top rated"}, {"primary_release_date.desc", "Newest"}};
    public final BrowseView view;
    public final int index;

    public BrowseClickListener(BrowseView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(View button) {
        if (index == 2) {
            int next = 0;
            for (int i = 0; i < SORTS.length; i++) {
                if (SORTS[i][0].equals(view.sortKey)) {
                    next = (i + 1) % SORTS.length;
                }
            }
            view.sortKey = SORTS[next][0];
            view.sortLabel = SORTS[next][1];
            view.sortLabelView.setText("Sort: " + view.sortLabel);
            view.loadRows();
            return;
        }
        BrowseListener listener = index == 0 ? view.primaryListener : view.secondaryListener;
        BrowseItem item = view.selectedItem;
        if (listener != null && item != null) {
            listener.onItem(item);
        }
    }
}
