/*
 * Dispatches a home-screen update by kind through Appearance, always returning UnitToken.UNIT.
 * Kinds 0, 4, 5 and the default call updateState with IslStatePrefsEditor codes 2, 3, 1 and 4.
 * Kinds 2 and 6 reset alerts, and kinds 3 and 7 refresh them. Kinds 1 and 8 edit the isl_w_* keys
 * in the "home" preferences, then refresh the island and post to the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class HomeTask implements ValueSupplier {

    public final int kind;
    public final Context context;

    public HomeTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        Object result;
        switch(kind) {
            case 0:
                SynchronizedLazy lazy = Appearance.lazy;
                context.getClass();
                Appearance.updateState(context, new IslStatePrefsEditor(2));
                result = UnitToken.UNIT;
                break;
            case 1:
                lazy = Appearance.lazy;
                context.getClass();
                // The application context is stored before the preference edit and the island
                // refresh that follow.
                Appearance.appContext = context.getApplicationContext();
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences prefs = context.getSharedPreferences("home", Context.MODE_PRIVATE);
                prefs.getClass();
                SharedPreferences.Editor editor = prefs.edit();
                editor.getClass();
                // All four isl_w_* keys are removed together, resetting that state completely.
                editor.remove("isl_w_state").remove("isl_w_base").remove("isl_w_shown").remove("isl_w_start");
                result = UnitToken.UNIT;
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // refreshIsland already sees the removed keys.
                editor.apply();
                Appearance.refreshIsland();
                MainThread.postToMain();
                break;
            case 2:
                Appearance.resetAlerts(context);
                result = UnitToken.UNIT;
                break;
            case 3:
                Appearance.refreshAlerts(context);
                result = UnitToken.UNIT;
                break;
            case 4:
                lazy = Appearance.lazy;
                context.getClass();
                Appearance.updateState(context, new IslStatePrefsEditor(3));
                result = UnitToken.UNIT;
                break;
            case 5:
                lazy = Appearance.lazy;
                context.getClass();
                Appearance.updateState(context, new IslStatePrefsEditor(1));
                result = UnitToken.UNIT;
                break;
            case 6:
                Appearance.resetAlerts(context);
                result = UnitToken.UNIT;
                break;
            case 7:
                Appearance.refreshAlerts(context);
                result = UnitToken.UNIT;
                break;
            case 8:
                lazy = Appearance.lazy;
                context.getClass();
                Appearance.appContext = context.getApplicationContext();
                SharedPreferences homePrefs = context.getSharedPreferences("home", Context.MODE_PRIVATE);
                homePrefs.getClass();
                SharedPreferences.Editor homeEditor = homePrefs.edit();
                homeEditor.getClass();
                // The base is set to the current time and the shown count to 0, restarting the
                // tracking from now.
                homeEditor.putLong("isl_w_base", System.currentTimeMillis()).putLong("isl_w_shown", 0L);
                homeEditor.apply();
                // Same refresh and main-thread post as kind 1, after the preferences are written.
                Appearance.refreshIsland();
                MainThread.postToMain();
                result = UnitToken.UNIT;
                break;
            default:
                lazy = Appearance.lazy;
                context.getClass();
                Appearance.updateState(context, new IslStatePrefsEditor(4));
                result = UnitToken.UNIT;
        }

        return result;
    }
}
