/*
 * Stand-in for the TV's TV provider (authority android.media.tv), which Robolectric's device lacks:
 * it keeps the Watch Next programs that apps publish in a SQLite table named and laid out as
 * TvContract names it, and answers the queries and inserts made on TvContract.WatchNextPrograms.
 * InstalledApps registers it and publishes the programs of stubs/data/watch-next.tsv.
 */
package dev.plume.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.net.Uri;

public final class TvProvider extends ContentProvider {
    private static final String TABLE = "watch_next_program";
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " (" + TvContract.WatchNextPrograms._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TvContract.WatchNextPrograms.COLUMN_PACKAGE_NAME + " TEXT, " + TvContract.WatchNextPrograms.COLUMN_TITLE + " TEXT, "
                + TvContract.WatchNextPrograms.COLUMN_TYPE + " INTEGER, " + TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE + " INTEGER, "
                + TvContract.WatchNextPrograms.COLUMN_INTENT_URI + " TEXT, " + TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI + " TEXT, "
                + TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS + " INTEGER)");
        return true;
    }

    private static void check(Uri uri) {
        if (!uri.getPathSegments().equals(TvContract.WatchNextPrograms.CONTENT_URI.getPathSegments())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        return database.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        return ContentUris.withAppendedId(uri, database.insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by Plume");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by Plume");
    }

    @Override
    public String getType(Uri uri) {
        return TvContract.WatchNextPrograms.CONTENT_TYPE;
    }
}
