/*
 * The previews of recent apps: kept in memory by package, stored on disk as JPEG files under
 * recent-previews in the no-backup folder, written on a background executor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Caches {
    public static final LruCache<String, Bitmap> memoryCache = new LruCache<>(12);
    public static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    /** Where the preview of a package is stored. */
    public static File cacheFile(Context context, String packageName) {
        return new File(new File(context.getNoBackupFilesDir(), "recent-previews"), packageName + ".jpg");
    }
}
