/*
 * Runs one of several actions that take a number, picked by kind. These cover saving a screensaver
 * timeout, resolving the home setup, and opening app lists, timers, settings pages or games pages.
 * The first constructor always gives kind 0; the second takes the kind explicitly, with the value
 * before it.
 */
package unnamed;

import android.util.Log;

import dev.plume.MainActivity;
import dev.plume.R;


public final class TimingAction implements ValueSupplier {
    public final int kind;
    public final int value;
    public final MainActivity activity;

    public TimingAction(int i, MainActivity mainActivity) {
        this.kind = 0;
        this.value = i;
        this.activity = mainActivity;
    }

    public TimingAction(MainActivity mainActivity, int value, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.value = value;
    }

    @Override
    public final Object get() {
        int value = this.kind;
        int kind = this.value;
        MainActivity mainActivity = this.activity;
        switch (value) {
            case 0:
                // A failed save is logged and reported as a message, but the delay dialog reopens
                // in both cases.
                try {
                    ScreensaverTimeout.applyScreensaverTimeout(kind, mainActivity.isScreensaverEnabled(), new SettingsChangeHandler(12, mainActivity), new SettingsWriter(0, mainActivity));
                } catch (Exception e) {
                    Log.w("Plume", "Could not save screensaver timing", e);
                    String string = mainActivity.getString(R.string.screensaver_delay_failed);
                    MainActivity.showSwitch(mainActivity, 4, string);
                }
                mainActivity.showScreensaverDelayDialog();
                return UnitToken.UNIT;
            case 1:
                // homeState is cleared first; value 1 resets home, and any other value opens the
                // ADB setup.
                mainActivity.homeState = 0;
                if (kind == 1) {
                    mainActivity.resetHome();
                } else {
                    mainActivity.showAdbSetup();
                }
                return UnitToken.UNIT;
            case 2:
                mainActivity.showAppList(kind, true);
                return UnitToken.UNIT;
            case 3:
                // The panel is reset before the island starts a timer with this value, so the
                // timer starts on a fresh panel.
                mainActivity.resetPanel();
                IslandPanel island = mainActivity.getIslandPanel();
                island.startTimer(kind, island.activity);
                return UnitToken.UNIT;
            case 4:
                mainActivity.showSettingsPage(kind);
                return UnitToken.UNIT;
            case 5:
                // Kinds 5 and 6 pass value + 1, so a stored 0 is passed on as 1.
                mainActivity.showGamesMenu(kind + 1);
                return UnitToken.UNIT;
            case 6:
                mainActivity.pickAerialViews(kind + 1);
                return UnitToken.UNIT;
            case 7:
                mainActivity.showIslGamesDialog(kind);
                return UnitToken.UNIT;
            default:
                // Any kind outside 0 to 7 reloads the app list with this value and 2.
                MainActivity.reloadAppList(mainActivity, kind, 2);
                return UnitToken.UNIT;
        }
    }
}
