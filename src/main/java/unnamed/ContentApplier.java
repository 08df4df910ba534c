/*
 * Hands the media ids read from a photo folder to the activity on the main thread, unless the
 * request was cancelled (listener cleared) or the activity is gone.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.List;

public final class ContentApplier implements Runnable {
    public final MainActivity activity;
    public final BooleanHolder listener;
    public final List ids;
    public final ValueSupplier onDone;
    public final boolean keepExisting;
    public final boolean forceReload;
    public final String uri;
    public final String name;

    public ContentApplier(MainActivity activity, BooleanHolder listener, List ids, ValueSupplier onDone, boolean keepExisting,
                          boolean forceReload, String uri, String name) {
        this.activity = activity;
        this.listener = listener;
        this.ids = ids;
        this.onDone = onDone;
        this.keepExisting = keepExisting;
        this.forceReload = forceReload;
        this.uri = uri;
        this.name = name;
    }

    @Override
    public final void run() {
        if (listener.value && !activity.isDestroyed()) {
            activity.showFolderPhotos(uri, name, ids, keepExisting, forceReload, onDone);
        }
    }
}
