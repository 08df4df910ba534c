/*
 * Forwards media session list changes to its IslandPanel together with the panel's own
 * sessionSource, passing the empty list in place of a null list.
 */
package unnamed;

import android.media.session.MediaSessionManager;

import java.util.List;

public final class ActiveSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final IslandPanel owner;

    public ActiveSessionsListener(IslandPanel islandPanel) {
        this.owner = islandPanel;
    }

    @Override
    public final void onActiveSessionsChanged(List list) {
        owner.onSessionsChanged(owner.sessionSource, list == null ? EmptyLists.EMPTY : list);
    }
}
