/*
 * Tracks whether keyboard focus is in the continue-watching area and tells the activity only when
 * that changes. Focus counts as there only when the row setting is "down" and the newly focused
 * view carries a WatchItem tag under R.id.watchRow or is the watchTitle label itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import dev.plume.CrossfadeLabel;
import dev.plume.MainActivity;
import dev.plume.R;

public final class WatchFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final MainActivity activity;

    public WatchFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        String rowShow = activity.getRowShow();
        // A null newFocus, when focus leaves the window, counts as not being on the row.
        Object rowId = newFocus != null ? newFocus.getTag(R.id.watchRow) : null;
        boolean isWatchRow = rowId instanceof WatchItem;

        CrossfadeLabel mainView = activity.watchTitle;
        if (mainView == null) {
            MediaUtils.throwUninitializedProperty("watchTitle");
            throw null;
        }
        boolean isWatchTitle = (newFocus == mainView);
        boolean onWatch = (rowShow.equals("down") && (isWatchRow || isWatchTitle));
        // Comparing with isReady first means moving focus between items of the same row never
        // calls updateWatchVisibility again.
        if (onWatch != activity.isReady) {
            activity.isReady = onWatch;
            activity.updateWatchVisibility(true);
        }
    }
}
