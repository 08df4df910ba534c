/*
 * Stand-in for the TV's TV provider (authority android.media.tv), which Robolectric's device lacks:
 * it keeps the Watch Next programs, the preview channels and their programs that apps publish, in
 * SQLite tables named and laid out as TvContract names them, and answers the queries and inserts
 * made on them. InstalledApps registers it and publishes the programs of stubs/data.
 */
package dev.plume.stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.net.Uri;

public final class TvProvider extends StubProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        String program = TvContract.WatchNextPrograms._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TvContract.WatchNextPrograms.COLUMN_PACKAGE_NAME + " TEXT, " + TvContract.WatchNextPrograms.COLUMN_TITLE + " TEXT, "
                + TvContract.WatchNextPrograms.COLUMN_TYPE + " INTEGER, " + TvContract.WatchNextPrograms.COLUMN_INTENT_URI + " TEXT, "
                + TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI + " TEXT, ";
        database.execSQL("CREATE TABLE watch_next_program (" + program + TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE + " INTEGER, "
                + TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS + " INTEGER)");
        database.execSQL("CREATE TABLE preview_program (" + program + TvContract.PreviewPrograms.COLUMN_CHANNEL_ID + " INTEGER)");
        database.execSQL("CREATE TABLE channel (" + TvContract.Channels._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TvContract.Channels.COLUMN_PACKAGE_NAME + " TEXT, " + TvContract.Channels.COLUMN_TYPE + " TEXT, "
                + TvContract.Channels.COLUMN_DISPLAY_NAME + " TEXT, " + TvContract.Channels.COLUMN_BROWSABLE + " INTEGER)");
        return true;
    }

    /** An input's passthrough channel, which an HDMI tile opens, is one channel; the rest are not asked. */
    @Override
    public String getType(Uri uri) {
        if (!TvContract.isChannelUriForPassthroughInput(uri)) {
            return super.getType(uri);
        }
        return TvContract.Channels.CONTENT_ITEM_TYPE;
    }

    /** The table of a content URI: watch_next_program, preview_program or channel. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!table.equals("watch_next_program") && !table.equals("preview_program") && !table.equals("channel")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(table(uri), null, values));
    }
}
