/*
 * One genre row of the browse screen: its genre, title, strip of posters and scroller, the view
 * that stands in for it until it loads, and whether a page is loading, any page was loaded and
 * more pages may follow.
 */
package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public final class RowState {
    public int genreId;
    public final String title;
    public final LinearLayout strip;
    public final HorizontalScrollView scroll;
    public View placeholder;
    public boolean loading;
    public boolean loaded;
    public boolean hasMore = true;
    public int page;

    public RowState(int genreId, String title, LinearLayout strip, HorizontalScrollView scroll) {
        this.genreId = genreId;
        this.title = title;
        this.strip = strip;
        this.scroll = scroll;
    }
}
