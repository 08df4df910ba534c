/*
 * Settings action run as a ValueSupplier, with kind choosing the step. Kinds 0, 1 and 2 wrap kinds
 * 4, 3 and 5 behind activity.requirePin, so those run only through the PIN prompt. Kinds 3 and 4
 * open the app-picture upload, kind 5 deletes an app's picture files, and kinds 6 and 7 reopen the
 * picture dialog. Kind 8 and the default branch rewrite the weather and unit preferences, then
 * reopen the matching settings page. get() always returns UnitToken.UNIT.
 */
package unnamed;

import android.os.Handler;
import android.util.AtomicFile;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.List;

public final class SettingsAction2 implements ValueSupplier {

    public final int kind;
    public final MainActivity activity;
    public final String value;
    public final String option;


    public SettingsAction2(MainActivity activity, String value, String option, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
        this.option = option;
    }

    @Override
    public final Object get() {

        switch(kind) {
            case 0: {
                // A copy with kind 4 is handed to requirePin, so the upload with flag false runs
                // only after the PIN step.
                SettingsAction2 act = new SettingsAction2(activity, value, option, 4);
                activity.requirePin(null, act);
            }
            break;
            case 1: {
                SettingsAction2 act = new SettingsAction2(activity, value, option, 3);
                activity.requirePin(null, act);
            }
            break;
            case 2: {
                SettingsAction2 act = new SettingsAction2(activity, value, option, 5);
                activity.requirePin(null, act);
            }
            break;
            case 3: {
                // Kinds 3 and 4 differ only in the final flag passed to showAppPictureUpload: true
                // here, false below.
                activity.showAppPictureUpload(value, option, true);
            }
            break;
            case 4: {
                activity.showAppPictureUpload(value, option, false);
            }
            break;
            case 5: {
                Holder pattern = PictureFiles.validPackagePattern;
                value.getClass();

                // Both the rounded and the non-rounded picture file are deleted. AtomicFile.delete
                // also removes its backup file.
                for (Boolean flag : (List<Boolean>) CollectionUtils.listOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE})) {
                    boolean rounded = flag;
                    AtomicFile file = new AtomicFile(PictureFiles.pictureFile(activity, value, rounded));
                    file.delete();
                }

                // The row is refreshed before the dialog reopens, so the picture's removal is
                // already shown.
                activity.refreshAppRow2();
                activity.showAppPictureDialog(value, option);
            }
            break;
            case 6: {
                activity.showAppPictureDialog(value, option);
            }
            break;
            case 7: {
                activity.showAppPictureDialog(value, option);
            }
            break;
            case 8: {
                // A value of "off" stores option as the weather setting. Any other value is stored
                // as the unit and turns weather "off".
                if (value.equals("off")) {
                    activity.getPrefs().edit().putString("weather", option).apply();
                } else {
                    activity.getPrefs().edit().putString("wx_unit", value).putString("weather", "off").apply();
                }

                activity.updateWeather();
                RefreshTask refreshTask = activity.changeListeners;
                Handler handler = activity.mainHandler;

                // Removing pending callbacks first means only one refresh is queued.
                handler.removeCallbacks(refreshTask);

                handler.post(refreshTask);

                activity.showSettingsPage(R.string.weather);
            }
            break;
            default: {
                // The unit toggles: "f" becomes "c", and any other value becomes "f".
                String unit = "f";
                if (value.equals("f")) {
                    unit = "c";
                }

                // The weather setting follows the new unit unless option is "off", in which case
                // it stays "off".
                activity.getPrefs().edit().putString("wx_unit", unit).putString("weather", !option.equals("off") ? unit : "off").apply();
                activity.updateWeather();
                activity.showSettingsPage(R.string.weather_units);
            }
            break;
        }

        return UnitToken.UNIT;
    }

    /**
     * Same fields as the first constructor, taken in a different argument order.
     */
    public SettingsAction2(String value, MainActivity activity, String option, int kind) {
        this.kind = kind;
        this.value = value;
        this.activity = activity;
        this.option = option;
    }
}
