/*
 * Stand-in for the apps installed on the TV, which Robolectric's device has none of: registers a
 * few apps with the package manager, each with a launcher activity for the TV home screen
 * (LEANBACK_LAUNCHER), and one phone-only app (LAUNCHER), so that the app row has apps to show.
 * The apps of stubs/data/watch-next.tsv and channels.tsv write the TV's programs (WRITE_EPG_DATA)
 * and publish them, on the Watch Next list and on preview channels, to TvProvider. An icon pack
 * (com.example.iconpack, "Circles") answers the launchers' theme intent; its resources are those of
 * stubs/iconpack (an appfilter and a drawable for each TV app), which the build packs into
 * target/iconpack.apk.
 */
package dev.plume.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.tv.TvContract;

import java.io.File;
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

    /** The icon pack's package. */
    public static final String ICON_PACK = "com.example.iconpack";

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
        ComponentName pack = new ComponentName(ICON_PACK, ICON_PACK + ".Themes");
        ActivityInfo themes = packages.addActivityIfNotPresent(pack);
        themes.nonLocalizedLabel = "Circles";
        themes.applicationInfo.nonLocalizedLabel = "Circles";
        packages.addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        try {
            AssetManager assets = AssetManager.class.getConstructor().newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/iconpack.apk").getAbsolutePath());
            ShadowPackageManager.resources.put(ICON_PACK, new Resources(assets, context.getResources().getDisplayMetrics(), null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.buildContentProvider(TvProvider.class).create(TvContract.AUTHORITY);
        for (String[] program : table("watch-next.tsv")) {
            ContentValues values = program(packages, program[0], program[1], program[2], program[3]);
            values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE);
            values.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, System.currentTimeMillis() - Long.parseLong(program[4]) * 60000L);
            context.getContentResolver().insert(TvContract.WatchNextPrograms.CONTENT_URI, values);
        }
        // Each app's preview channels, and the programs on them.
        java.util.Map<String, Long> channels = new java.util.HashMap<>();
        for (String[] program : table("channels.tsv")) {
            Long channel = channels.get(program[0] + "/" + program[1]);
            if (channel == null) {
                ContentValues values = new ContentValues();
                values.put(TvContract.Channels.COLUMN_PACKAGE_NAME, program[0]);
                values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW);
                values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, program[1]);
                values.put(TvContract.Channels.COLUMN_BROWSABLE, 1);
                channel = android.content.ContentUris.parseId(context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values));
                channels.put(program[0] + "/" + program[1], channel);
            }
            ContentValues values = program(packages, program[0], program[2], program[3], program[4]);
            values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channel);
            context.getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, values);
        }
    }

    /** A program of an app that writes the TV's programs: its kind (movie or tv), title and TMDB poster. */
    private static ContentValues program(ShadowPackageManager packages, String packageName, String kind, String title, String tmdbId) {
        packages.getInternalMutablePackageInfo(packageName).requestedPermissions = new String[]{"com.android.providers.tv.permission.WRITE_EPG_DATA"};
        ContentValues values = new ContentValues();
        values.put(TvContract.WatchNextPrograms.COLUMN_PACKAGE_NAME, packageName);
        values.put(TvContract.WatchNextPrograms.COLUMN_TYPE, kind.equals("movie") ? TvContract.PreviewPrograms.TYPE_MOVIE : TvContract.PreviewPrograms.TYPE_TV_SERIES);
        values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, title);
        values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, "https://image.tmdb.org/t/p/w342/" + tmdbId + "p.jpg");
        values.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, new Intent(Intent.ACTION_VIEW).setClassName(packageName, packageName + ".Main")
                .putExtra("title", title).toUri(Intent.URI_INTENT_SCHEME));
        return values;
    }

    /** The lines of a data file of stubs/data, split at tabs, comments left out. */
    static java.util.List<String[]> table(String name) {
        java.util.List<String[]> rows = new java.util.ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/data", name), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && !line.isEmpty()) {
                    rows.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
