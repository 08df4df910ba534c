/*
 * The browse screen's posters: decoded bitmaps by size key, and the executor that fetches them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    public final LruCache<String, Bitmap> cache = new LruCache<>(48);
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
}
