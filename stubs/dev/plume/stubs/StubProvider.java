/*
 * The part shared by the content providers that stand in for the TV's own (TvProvider,
 * TvPhotos): the calls that Plume never makes on them are refused.
 */
package dev.plume.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

abstract class StubProvider extends ContentProvider {
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("not used by Plume");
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
        throw new UnsupportedOperationException("not used by Plume");
    }
}
