/*
 * Runs once focus has rested on an item for a moment: the Watch button is offered for it.
 */
package unnamed;

import android.view.View;

import dev.plume.browse.BrowseView;

public final class DetailUpdate implements Runnable {
    public final BrowseItem item;
    public final BrowseView view;
    public final int kind;

    public DetailUpdate(BrowseItem item, BrowseView view, int kind) {
        this.item = item;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (view.pendingDetailUpdate == this) {
            view.pendingDetailUpdate = null;
        }
        if (view.selectedItem == item) {
            view.watchButton.setVisibility(item.id > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
