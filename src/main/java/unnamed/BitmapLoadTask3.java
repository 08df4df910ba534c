/*
 * Decodes a wallpaper bitmap off the main thread, then posts the result to the main handler in a
 * WallpaperApplyRunnable. The slot, target, fromCache and path values are passed along unchanged.
 * A result is always posted unless an Error other than OutOfMemoryError escapes. On failure the
 * posted bitmap is null.
 */
package unnamed;

import android.graphics.Bitmap;

import dev.plume.MainActivity;

public final class BitmapLoadTask3 implements Runnable {
    public final MainActivity activity;
    public final boolean highQuality;
    public final String path;
    public final int slot;
    public final IntHolder target;
    public final boolean fromCache;

    public BitmapLoadTask3(MainActivity activity, boolean highQuality, String path, int slot, IntHolder target, boolean fromCache) {
        this.activity = activity;
        this.highQuality = highQuality;
        this.path = path;
        this.slot = slot;
        this.target = target;
        this.fromCache = fromCache;
    }

    @Override
    public final void run() {
        Object bmp = null;
        try {
            bmp = activity.decodeBitmap(path, highQuality);
        } catch (OutOfMemoryError e) {
            // Retry at lower quality when memory runs out.
            if (highQuality) {
                Object retry;
                try {
                    retry = activity.decodeBitmap(path, false);
                } catch (Throwable t) {
                    // A failed retry is wrapped in Failure, which the next line turns into
                    // null instead of letting it escape.
                    retry = new Failure(t);
                }
                bmp = retry instanceof Failure ? null : retry;
            }
        } catch (Exception ignored) { }

        activity.mainHandler.post(new WallpaperApplyRunnable(activity, slot, target, ((Bitmap) bmp), fromCache, path));
    }
}
