/*
 * Downloads one poster, scales it to width x height and keeps it in the loader's cache under key.
 * A failed download leaves the cache as it was.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageFetchTask implements Runnable {
    public final ImageLoader loader;
    public final String url;
    public final String key;
    public final int width;
    public final int height;

    public ImageFetchTask(ImageLoader loader, String url, String key, int width, int height) {
        this.loader = loader;
        this.url = url;
        this.key = key;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // A poster already cached under key is not fetched again, so the same poster queued twice
        // downloads once if the first task has finished.
        if (loader.cache.get(key) != null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Five seconds each for connecting and for reading, so a stalled host frees one of the
            // loader's two pool threads.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            Bitmap bitmap;
            // The stream closes before disconnect runs in finally, and both happen even when
            // decoding throws.
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
            // decodeStream gives null for data that is not an image, and then nothing is cached.
            if (bitmap != null) {
                loader.cache.put(key, Bitmap.createScaledBitmap(bitmap, width, height, true));
            }
        } catch (Exception e) {
            Log.w("Plume", "poster failed (" + e + ")");
        }
    }
}
