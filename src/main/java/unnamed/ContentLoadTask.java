/*
 * Reads the media ids of one bucket through the activity's ContentResolver. It then posts a
 * ContentApplier to the activity's main handler, carrying that list along with every other field
 * unchanged.
 */
package unnamed;

import android.content.ContentResolver;

import dev.plume.MainActivity;

import java.util.List;

public final class ContentLoadTask implements Runnable {
    public final MainActivity activity;
    public final boolean forceReload;
    public final boolean keepExisting;
    public final BooleanHolder listener;
    public final String name;
    public final ValueSupplier onDone;
    public final String uri;

    public ContentLoadTask(MainActivity activity, String uri, BooleanHolder listener, ValueSupplier onDone, boolean keepExisting, boolean forceReload, String name) {
        this.activity = activity;
        this.uri = uri;
        this.listener = listener;
        this.onDone = onDone;
        this.keepExisting = keepExisting;
        this.forceReload = forceReload;
        this.name = name;
    }

    @Override
    public final void run() {
        Object bucketMediaIds;
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            bucketMediaIds = MiscUtilsKt.getBucketMediaIds(contentResolver, uri);
        } catch (Throwable th) {
            // Any Throwable, errors included, is caught and wrapped in a Failure.
            bucketMediaIds = new Failure(th);
        }
        // A failure becomes the empty list, so ContentApplier always gets a list and cannot tell a
        // failed read from an empty bucket.
        List list = (List) ((bucketMediaIds instanceof Failure) ? EmptyLists.EMPTY : bucketMediaIds);
        activity.mainHandler.post(new ContentApplier(activity, this.listener, list, this.onDone, this.keepExisting, this.forceReload, uri, this.name));
    }
}
