/*
 * Decodes a bitmap on a worker thread and sends the result back to the main thread. run asks the
 * activity to decode path at the given size, then posts a BitmapDeliveryTask with the cache, key,
 * bitmap and listener to mainHandler, so the cache update and the listener call both happen on the
 * main thread.
 */
package unnamed;

import android.graphics.Bitmap;

import dev.plume.MainActivity;

// Decodes a bitmap off the main thread and posts the result (or null on failure) to a BitmapDeliveryTask.
public final class BitmapLoadTask implements Runnable {
    public final MainActivity activity;
    public final String path;
    public final int size;
    public final ChannelRowController cache;
    public final String key;
    public final Callback listener;

    public BitmapLoadTask(MainActivity activity, String path, int size, ChannelRowController cache, String key, Callback listener) {
        this.activity = activity;
        this.path = path;
        this.size = size;
        this.cache = cache;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Bitmap bmp;
        try {
            bmp = activity.decodeSampledBitmap(path, size, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError e) {
            // A decode failure, or a bitmap too large for memory, becomes null, so the delivery task still runs and records the key
            // as failed instead of leaving it pending.
            bmp = null;
        }
        activity.mainHandler.post(new BitmapDeliveryTask(cache, key, bmp, activity, listener));
    }
}
