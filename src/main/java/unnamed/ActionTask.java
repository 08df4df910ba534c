/*
 * A ValueSupplier with two behaviours, picked by the order of the constructor arguments:
 * (activity, list) gives variant 0, and (list, activity) gives variant 1.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.List;

public final class ActionTask implements ValueSupplier {
    public final int variant;
    public final MainActivity activity;
    public final List values;

    public ActionTask(MainActivity mainActivity, List list) {
        this.variant = 0;
        this.activity = mainActivity;
        this.values = list;
    }

    @Override
    public final Object get() {
        MainActivity mainActivity = this.activity;
        List list = this.values;
        switch (variant) {
            case 0:
                // Opens the settings page whose index is the first element of values; that element
                // must be a Number.
                mainActivity.showSettingsPage(((Number) list.get(0)).intValue());
                break;
            default:
                // An empty list shows a toast instead of setting the screensaver folder. The
                // aerial picker opens in both cases.
                if (list.isEmpty()) {
                    ResourceUtils.toastResource(mainActivity, R.string.aerial_download_first, mainActivity, 4);
                } else {
                    mainActivity.setScreensaverFolder("aerial");
                }
                mainActivity.pickAerialViews(0);
                break;
        }
        return UnitToken.UNIT;
    }

    public ActionTask(List values, MainActivity mainActivity) {
        this.variant = 1;
        this.activity = mainActivity;
        this.values = values;
    }
}
