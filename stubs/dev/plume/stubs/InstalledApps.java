/*
 * Stand-in for the apps installed on the TV, which Robolectric's device has none of: registers a
 * few apps with the package manager, each with a launcher activity for the TV home screen
 * (LEANBACK_LAUNCHER), and one phone-only app (LAUNCHER), so that the app row has apps to show.
 */
package dev.plume.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.shadows.ShadowPackageManager;

public final class InstalledApps {
    /** Package, name shown, and whether it is a TV app. */
    public static final String[][] APPS = {
            {"com.example.films", "Films", "tv"},
            {"com.example.news", "News", "tv"},
            {"com.example.music", "Music", "tv"},
            {"com.example.games", "Games", "tv"},
            {"com.example.notes", "Notes", "phone"},
    };

    private InstalledApps() {
    }

    public static void install(Context context) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        for (String[] app : APPS) {
            ComponentName main = new ComponentName(app[0], app[0] + ".Main");
            ActivityInfo activity = packages.addActivityIfNotPresent(main);
            activity.nonLocalizedLabel = app[1];
            activity.applicationInfo.nonLocalizedLabel = app[1];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(app[2].equals("tv") ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
    }
}
