/*
 * The island's timers and alerts as the app sees them from anywhere, even with no activity
 * running. updateState applies a timer step (IslStatePrefsEditor) to the "home" preferences;
 * refreshIsland keeps the alarm that ends the countdown timer in step with them, and the island on
 * show is refreshed through MainThread. lazy holds the "home" preferences of appContext.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import dev.plume.IslandAlarm;
import dev.plume.MainActivity;

public abstract class Appearance {
    public static Context appContext;
    public static final SynchronizedLazy lazy =
            new SynchronizedLazy(() -> appContext.getSharedPreferences("home", Context.MODE_PRIVATE));

    /** Applies step to the stored timers, then refreshes the island. */
    public static void updateState(Context context, IslStatePrefsEditor step) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = (SharedPreferences) lazy.getValue();
        SharedPreferences.Editor editor = prefs.edit();
        step.addFile(editor, prefs);
        editor.apply();
        refreshIsland();
        MainThread.postToMain();
    }

    public static void apply(MainActivity activity, IslStatePrefsEditor step) {
        updateState(activity, step);
    }

    /** Called when the countdown alarm goes off. */
    public static void refresh() {
        refreshIsland();
        MainThread.postToMain();
    }

    /** Sets the alarm for the end of a running countdown, or cancels it when none runs. */
    public static void refreshIsland() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        SharedPreferences prefs = (SharedPreferences) lazy.getValue();
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        PendingIntent alarm = PendingIntent.getBroadcast(context, IslandAlarm.defaultId,
                new Intent(context, IslandAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long end = prefs.getLong("isl_t_end", 0L);
        if (prefs.getInt("isl_t_state", 0) == 1 && end > System.currentTimeMillis()) {
            alarms.set(AlarmManager.RTC_WAKEUP, end, alarm);
        } else {
            alarms.cancel(alarm);
        }
    }

    /** Forgets every alert on show. */
    public static void resetAlerts(Context context) {
        appContext = context.getApplicationContext();
        synchronized (IslAlertManager.INSTANCE) {
            IslAlertManager.alerts.clear();
            IslAlertManager.lastAlertTimes.clear();
        }
        MainThread.postToMain();
    }

    /** Shows the alerts again as they now stand. */
    public static void refreshAlerts(Context context) {
        appContext = context.getApplicationContext();
        MainThread.postToMain();
    }
}
