/*
 * Draws the photo wallpaper's last frame on its SurfaceView, centre-cropped over the background
 * colour that background supplies. clear drops the frame and leaves the plain colour.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Registers itself as its view's holder callback when constructed; ready follows the surface's
 * life, and draw paints only while it is true, so a frame set before the surface exists shows once
 * surfaceCreated runs.
 */
public final class SurfaceRenderer implements SurfaceHolder.Callback {
    public final SurfaceView view;
    public final ValueSupplier background;
    /**
     * FILTER_BITMAP_FLAG smooths the frame as it is scaled onto the canvas.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * The picture draw crops over the colour; null leaves only the colour.
     */
    public Bitmap frame;
    public boolean ready;

    public SurfaceRenderer(SurfaceView view, ValueSupplier background) {
        this.view = view;
        this.background = background;
        view.getHolder().addCallback(this);
    }

    public final void clear() {
        frame = null;
        draw();
    }

    /**
     * Returns without drawing when the surface is not ready or lockCanvas gives null.
     */
    private void draw() {
        if (!ready) {
            return;
        }
        SurfaceHolder holder = view.getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // Forcing the top byte to 0xFF makes the colour opaque, so it fully covers the last
            // post; 0x336699 is drawn as 0xFF336699.
            canvas.drawColor(((Number) background.get()).intValue() | 0xFF000000);
            Bitmap bitmap = frame;
            if (bitmap != null) {
                // The larger ratio makes the frame cover the canvas, and the centred source
                // rectangle crops the excess. A 1000x1000 frame on 1920x1080 gives scale 1.92, a
                // 1000x562 source with left 0 and top 219.
                float scale = Math.max((float) canvas.getWidth() / bitmap.getWidth(), (float) canvas.getHeight() / bitmap.getHeight());
                int width = (int) (canvas.getWidth() / scale);
                int height = (int) (canvas.getHeight() / scale);
                int left = (bitmap.getWidth() - width) / 2;
                int top = (bitmap.getHeight() - height) / 2;
                canvas.drawBitmap(bitmap, new Rect(left, top, left + width, top + height),
                        new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
            }
        } finally {
            // In finally, so a locked canvas is posted even when drawing throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Set before draw, which would otherwise return at once.
        ready = true;
        draw();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Redraws so the crop is recomputed for the new size.
        draw();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // From here on draw no longer locks the canvas.
        ready = false;
    }
}
