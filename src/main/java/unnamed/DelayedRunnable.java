/*
 * Loads the picture of one slideshow entry on the renderer's executor. Once it is loaded the
 * current slide becomes the previous one, the new slide fades in over 2 s and the next advance is
 * set 20 s later; an entry that cannot be loaded is skipped after 1 s.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

public final class DelayedRunnable implements Runnable {
    public static final long FADE_MS = 2000L;
    public static final long SHOW_MS = 20000L;
    public final FolderEntry entry;
    public final SlideshowRenderer renderer;
    public final int kind;

    public DelayedRunnable(FolderEntry entry, SlideshowRenderer renderer, int kind) {
        this.entry = entry;
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) entry.source.get();
        } catch (Exception e) {
            Log.w("Plume", "slide failed (" + e + ")");
        }
        long now = System.currentTimeMillis();
        if (bitmap == null) {
            renderer.startTime = now + 1000L;
            return;
        }
        synchronized (renderer.lock) {
            Slide previous = renderer.previous;
            if (previous != null) {
                previous.bitmap.recycle();
            }
            renderer.previous = renderer.current;
            renderer.current = new Slide(bitmap, new SlideCaption(entry.name, entry.path), now, FADE_MS);
        }
        renderer.startTime = now + SHOW_MS;
    }
}
