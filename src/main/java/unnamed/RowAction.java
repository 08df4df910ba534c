/*
 * Deferred MainActivity step whose meaning depends on kind, with payload cast to the type that
 * kind expects. Kind 0 starts a IslandPanel timer, 1 marks a wallpaper as recent and
 * reopens the app list, 2 saves the wallpaper interval and runs a follow-up action, and any other
 * kind opens a team list from a ListSpec. The two typed constructors fix kinds 0 and 2, while the
 * generic one takes the kind; a payload of the wrong type fails with ClassCastException in get.
 */
package unnamed;

import dev.plume.MainActivity;


public final class RowAction implements Action {

    public final int kind;
    public final MainActivity activity;
    public final Object payload;
    public final int value;

    public RowAction(int value, IslandPanel payload, MainActivity activityPara) {
        this.kind = 0;
        this.payload = payload;
        this.activity = activityPara;
        this.value = value;
    }

    @Override
    public final Object get() {

        switch (this.kind) {
            case 0:
                ((IslandPanel) payload).startTimer(value, activity);
                return UnitToken.UNIT;
            case 1: {
                String pkg = (String) payload;
                activity.markRecentWallpaper(pkg);
                activity.showAppList(value, true);
                return UnitToken.UNIT;
            }
            case 2: {
                Action v = (Action) payload;
                // The "wp_every" preference is written before the divider runnable is restarted.
                activity.getPrefs().edit().putInt("wp_every", value).apply();
                // Removing before posting keeps at most one pending copy of dividerStore in the
                // queue, even when this runs repeatedly.
                activity.mainHandler.removeCallbacks(activity.dividerStore);
                activity.mainHandler.post(activity.dividerStore);
                // The payload action runs last, after the preference is written and the runnable
                // is queued.
                v.get();
                return UnitToken.UNIT;
            }
            default: {
                ItemGroup spec = (ItemGroup) payload;
                MainActivity activity2 = activity;
                activity2.showTeamList(
                        spec.adapter,
                        0,
                        spec.items,
                        new TimingAction(activity2, value, 8)
                );
                return UnitToken.UNIT;
            }
        }
    }

    public RowAction(MainActivity mainActivity, Object obj, int i, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.payload = obj;
        this.value = i;
    }

    public RowAction(int value, Action payload, MainActivity activityPara) {
        this.kind = 2;
        this.activity = activityPara;
        this.value = value;
        this.payload = payload;
    }
}
