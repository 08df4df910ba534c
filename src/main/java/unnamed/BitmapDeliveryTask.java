/*
 * Counterpart to BitmapLoadTask: the key always leaves pendingLoads, and a null bitmap moves it
 * into failedLoads.
 */
package unnamed;

import android.graphics.Bitmap;

import dev.plume.MainActivity;

// Runs on the main thread: stores the decoded bitmap in the icon cache and notifies the listener, or records a failed load.
public final class BitmapDeliveryTask implements Runnable {
    public final ChannelRowController cache;
    public final String key;
    public final Bitmap bitmap;
    public final MainActivity activity;
    public final Callback listener;

    public BitmapDeliveryTask(ChannelRowController cache, String key, Bitmap bitmap, MainActivity activity, Callback listener) {
        this.cache = cache;
        this.key = key;
        this.bitmap = bitmap;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        cache.pendingLoads.remove(key);
        if (bitmap == null) {
            // Failures skip the destroyed check because they only change the controller's sets.
            cache.failedLoads.add(key);
            return;
        }
        // If the activity was destroyed meanwhile, the bitmap is neither cached nor delivered, but
        // its key has still been removed from pendingLoads.
        if (!activity.isDestroyed()) {
            activity.posterCache.put(key, bitmap);
            listener.onResult(bitmap);
        }
    }
}
