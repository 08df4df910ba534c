/*
 * Action for the sports settings menu, with two modes chosen by constructor argument order. Mode 0
 * cycles the stored maximum number of sports items, restarts the feed and reopens the games menu.
 * Mode 1 opens the teams dialog for the given items and count.
 */
package unnamed;

import android.content.SharedPreferences;

import dev.plume.MainActivity;

import java.util.List;

public final class SettingsAction implements Action {
    public final int mode;
    public final MainActivity activity;
    public final int count;
    public final List items;

    public SettingsAction(MainActivity activity, int count, List items) {
        this.mode = 0;
        this.activity = activity;
        this.count = count;
        this.items = items;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                {
                    SharedPreferences.Editor editor = activity.getPrefs().edit();
                    // Cycles the stored value through 1, 2 and 3 based on the current count. For
                    // example, count 4 gives 4 % 3 + 1 = 2.
                    int option = count % 3 + 1;
                    editor.putInt("isl_sports_max", option).apply();
                    // Restarts the feed and refreshes the session after the write, before the menu
                    // is reopened.
                    SportsFeed.start(activity);
                    activity.getIslandPanel().refresh();
                    // The index simplifies to 2 + min(items.size(), option). With 5 items and
                    // option 2 it is 2 + 2 = 4.
                    activity.showGamesMenu(items.size() + 2 - (items.size() - Math.min(items.size(), option)));
                    return UnitToken.UNIT;
                }
            default:
                {
                    activity.showIslTeamsDialog(items, count, 0);
                    return UnitToken.UNIT;
                }
        }
    }

    public SettingsAction(MainActivity activity, List items, int count) {
        this.mode = 1;
        this.activity = activity;
        this.items = items;
        this.count = count;
    }
}
