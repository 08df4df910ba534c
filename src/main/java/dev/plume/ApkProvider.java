/*
 * Exposes one fixed file, Plume.apk in the app's cache directory, through the ContentProvider
 * interface so another app can read it. Every URI maps to that same file: openFile hands out a
 * read-only descriptor, query reports its name and byte size for OpenableColumns consumers, and
 * getType names the package-archive MIME type. Insert, delete and update change nothing and report
 * no result.
 */
package dev.plume;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves the Plume.apk kept in the cache directory, read-only. */
public final class ApkProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Throws NullPointerException for a null URI; otherwise the URI and the requested mode are
        // ignored, so even a write mode gets a read-only descriptor, and a missing file raises
        // FileNotFoundException.
        uri.getClass();
        Context context = getContext();
        File file = new File(context.getCacheDir(), "Plume.apk");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        uri.getClass();
        MatrixCursor cursor = new MatrixCursor(new String[] {
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
        Object[] row = new Object[2];
        row[0] = "Plume.apk";
        Context context = getContext();
        context.getClass();
        // File.length gives 0 when the file does not exist, so the single row is still returned.
        row[1] = new File(context.getCacheDir(), "Plume.apk").length();
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        uri.getClass();
        return "application/vnd.android.package-archive";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        uri.getClass();
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        uri.getClass();
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        uri.getClass();
        return 0;
    }
}
