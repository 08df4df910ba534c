/*
 * Reacts to the result of a team or game lookup by showing the next dialog step on the activity.
 * It acts only while the shared flag is still set and the panel is still on screen. A null list
 * means the lookup failed and an empty list means nothing was found; each gets a one-item options
 * dialog. Any other list is handed to the team list screen.
 */
package unnamed;

import android.view.View;
import dev.plume.MainActivity;
import dev.plume.R;

import java.util.List;

public final class GamesResultHandler implements Callback {
    /**
     * Shared flag that another party can clear to cancel this callback before the result arrives.
     */
    public final BooleanHolder activity;
    public final MainActivity mainActivity;
    public final League request;
    public final String teamName;
    public final TimingAction callback;

    public GamesResultHandler(BooleanHolder activity, MainActivity mainActivity, League request, String teamName, TimingAction callback) {
        this.activity = activity;
        this.mainActivity = mainActivity;
        this.request = request;
        this.teamName = teamName;
        this.callback = callback;
    }

    @Override
    public final Object onResult(Object obj) {
        List list = (List) obj;
        UnitToken unitToken = UnitToken.UNIT;
        // If the flag was cleared after the request started, the result is dropped without
        // touching the UI.
        if (activity.value) {
            // A visibility of 0 is View.VISIBLE, so a hidden panel or a destroyed activity also
            // drops the result.
            if (!mainActivity.isDestroyed() && mainActivity.getPanelView().getVisibility() == View.VISIBLE) {
                final League league = request;
                TimingAction timingAction = callback;
                // A null result marks a failed fetch, which is kept apart from an empty one.
                if (list == null) {
                    String str2 = league.name;
                    String string = mainActivity.getString(R.string.isl_games_failed);
                    // The single option shows the failure text and carries a UiAction built from
                    // the same request and callback.
                    MainActivity.showOptionsDialog(mainActivity, str2, AdbUtils.wrapInList(MainActivity.createOptionItem(string, "", new UiAction(mainActivity, league, timingAction, 14))), 0, null, null, null, teamName, timingAction, 60);
                } else if (list.isEmpty()) {
                    // An empty result is a successful fetch with no entries, so it shows the
                    // "none" message instead.
                    String str3 = league.name;
                    String string2 = mainActivity.getString(R.string.isl_league_none);
                    MainActivity.showOptionsDialog(mainActivity, str3, AdbUtils.wrapInList(MainActivity.createOptionItem(string2, "", new ValueFactory(4))), 0, null, null, null, teamName, timingAction, 60);
                } else {
                    mainActivity.showTeamList(league, 0, list, timingAction);
                }
            }
        }
        // The unit token is always returned, whichever branch ran.
        return unitToken;
    }
}
