/*
 * Receives a loaded games list and shows it on the stored page, or shows a failure dialog with the
 * stored title and action when the list is null.
 */
package unnamed;

import android.view.View;
import dev.plume.MainActivity;
import dev.plume.R;

import java.util.List;

public final class GamesLoadCallback implements Callback {
    public final BooleanHolder active;
    public final MainActivity activity;
    public final String title;
    public final String actionLabel;
    public final ActionCallback action;
    public final int page;

    public GamesLoadCallback(BooleanHolder booleanHolder, MainActivity mainActivity, String title, String actionLabel, ActionCallback actionCallback, int page) {
        this.active = booleanHolder;
        this.activity = mainActivity;
        this.title = title;
        this.actionLabel = actionLabel;
        this.action = actionCallback;
        this.page = page;
    }

    @Override
    public final Object onResult(Object obj) {
        List list = (List) obj;
        UnitToken unitToken = UnitToken.UNIT;
        // Nothing is shown when the active flag has been cleared, the activity is destroyed or the
        // panel is not visible, so a late result after leaving the screen is dropped. An empty but
        // non-null list still goes to showGames.
        if (this.active.value) {
            MainActivity mainActivity = this.activity;
            if (!mainActivity.isDestroyed() && mainActivity.getPanelView().getVisibility() == View.VISIBLE) {
                if (list == null) {
                    String string = mainActivity.getString(R.string.isl_games_failed);
                    MainActivity.showGamesDialog(mainActivity, this.title, AdbUtils.wrapInList(MainActivity.buildMessage(string, "", new ActionCallback(29, mainActivity))), 0, null, null, null, this.actionLabel, this.action, 60);
                } else {
                    mainActivity.showGames(this.page, list);
                }
            }
        }
        return unitToken;
    }
}
