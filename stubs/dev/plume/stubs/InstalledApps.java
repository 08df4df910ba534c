/*
 * Stand-in for the apps installed on the TV, which Robolectric's device has none of: registers a
 * few apps with the package manager, each with a launcher activity for the TV home screen
 * (LEANBACK_LAUNCHER), and one phone-only app (LAUNCHER), so that the app row has apps to show.
 * The apps of stubs/data/watch-next.tsv write the TV's programs (WRITE_EPG_DATA) and publish those
 * programs on the Watch Next list of the TV provider's stand-in, TvProvider.
 */
package dev.plume.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.media.tv.TvContract;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;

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
        Robolectric.buildContentProvider(TvProvider.class).create(TvContract.AUTHORITY);
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/data/watch-next.tsv"), StandardCharsets.UTF_8)) {
                String[] program = line.split("\t");
                if (line.startsWith("#") || program.length < 5) {
                    continue;
                }
                packages.getInternalMutablePackageInfo(program[0]).requestedPermissions = new String[]{"com.android.providers.tv.permission.WRITE_EPG_DATA"};
                ContentValues values = new ContentValues();
                values.put(TvContract.WatchNextPrograms.COLUMN_PACKAGE_NAME, program[0]);
                values.put(TvContract.WatchNextPrograms.COLUMN_TYPE, program[1].equals("movie") ? TvContract.PreviewPrograms.TYPE_MOVIE : TvContract.PreviewPrograms.TYPE_TV_SERIES);
                values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE);
                values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, program[2]);
                values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, "https://image.tmdb.org/t/p/w342/" + program[3] + "p.jpg");
                values.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, new Intent(Intent.ACTION_VIEW).setClassName(program[0], program[0] + ".Main")
                        .putExtra("title", program[2]).toUri(Intent.URI_INTENT_SCHEME));
                values.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, System.currentTimeMillis() - Long.parseLong(program[4]) * 60000L);
                context.getContentResolver().insert(TvContract.WatchNextPrograms.CONTENT_URI, values);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
