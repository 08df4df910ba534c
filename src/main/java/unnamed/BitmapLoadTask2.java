/*
 * Loads or reuses a wallpaper bitmap off the main thread, prepares the derived images the display
 * step needs, and posts them back through the activity's main handler. When useCache is set, run
 * first resolves a wallpaper id, and it loads a thumbnail if no source bitmap was given. It then
 * posts a status DelayedAction and builds a 320x180 pixel array, an optional 960x540 staged copy
 * and a 64-pixel-wide colour sample. All of these go to WallpaperApplyTask at the end.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.ImageView;

import dev.plume.MainActivity;

public final class BitmapLoadTask2 implements Runnable {
    public final MainActivity activity;
    public final boolean lowMemRetry;
    public final String path;
    public final int requestId;
    public final Bitmap source;
    public final ImageView target;
    public final boolean useCache;
    public final boolean skipEffects;

    public BitmapLoadTask2(boolean useCache, MainActivity mainActivity, Bitmap bitmap, boolean lowMemRetry, boolean skipEffects, String path, int requestId, ImageView imageView) {
        this.useCache = useCache;
        this.activity = mainActivity;
        this.source = bitmap;
        this.lowMemRetry = lowMemRetry;
        this.skipEffects = skipEffects;
        this.path = path;
        this.requestId = requestId;
        this.target = imageView;
    }

    @Override
    public final void run() {
        Object previous;
        Handler handler = this.activity.mainHandler;
        Long pendingId = null;
        if (this.useCache) {
            try {
                // Any failure, or a Failure result, leaves the id null instead of stopping the load.
                previous = this.activity.pickNextWallpaper(this.path);
            } catch (Throwable t) {
                previous = new Failure(t);
            }
            if (previous instanceof Failure) {
                previous = null;
            }
            pendingId = (Long) previous;
        }
        Long wallpaperId = pendingId;
        Bitmap bitmap = this.source;
        if (bitmap == null) {
            try {
                // Ordinary exceptions give a null bitmap; only OutOfMemoryError gets a second
                // attempt.
                bitmap = MainActivity.loadThumbnail(this.skipEffects, this.activity, this.path, this.useCache, wallpaperId, this.lowMemRetry);
            } catch (Exception e) {
                bitmap = null;
            } catch (OutOfMemoryError e) {
                if (this.lowMemRetry) {
                    // Retry once with the last flag turned off after running out of memory.
                    try {
                        previous = MainActivity.loadThumbnail(this.skipEffects, this.activity, this.path, this.useCache, wallpaperId, false);
                    } catch (Throwable t) {
                        previous = new Failure(t);
                    }
                    if (previous instanceof Failure) {
                        previous = null;
                    }
                    bitmap = (Bitmap) previous;
                }
            }
        }
        // The posted action code depends on the outcome: 21 when no cache lookup was made, 19 when
        // the cached load gave no bitmap (isAnimating stays true), and 20 on success.
        if (!this.useCache) {
            this.activity.isAnimating = false;
            this.activity.rowCount = 0;
            handler.post(new DelayedAction(21, this.activity));
        } else if (bitmap == null) {
            this.activity.isAnimating = true;
            handler.post(new DelayedAction(19, this.activity));
        } else {
            this.activity.isAnimating = false;
            this.activity.rowCount = 0;
            handler.post(new DelayedAction(20, this.activity));
        }
        int[] colorBuffer = null;
        if (bitmap != null) {
            int backgroundColor = this.activity.backgroundColor;
            // The source is scaled to a quarter of its size before the letterbox draw, clamped to
            // 1 so that a 3x3 source still gives a 1x1 bitmap.
            Bitmap smallScaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true);
            Bitmap thumbBitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumbBitmap);
            // OR-ing in 0xff000000 forces full alpha, so the bars around the letterboxed image are
            // opaque.
            canvas.drawColor(backgroundColor | 0xff000000);
            // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the scaled draw.
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            float[] letterboxRect = ShaderUtils.letterboxRect(smallScaled.getWidth(), smallScaled.getHeight());
            canvas.drawBitmap(smallScaled, new Rect(0, 0, smallScaled.getWidth(), smallScaled.getHeight()), new RectF(letterboxRect[0], letterboxRect[1], letterboxRect[2], letterboxRect[3]), paint);
            // createScaledBitmap can return its source when the size is unchanged, so recycling is
            // skipped in that case to keep the loaded bitmap alive.
            if (smallScaled != bitmap) {
                smallScaled.recycle();
            }
            // The thumbnail is kept only as 57,600 ARGB ints (320 x 180); the bitmap itself is
            // recycled right after.
            int[] pixels = new int[320 * 180];
            thumbBitmap.getPixels(pixels, 0, 320, 0, 0, 320, 180);
            thumbBitmap.recycle();
            colorBuffer = pixels;
        }
        int[] colorBuffer2 = colorBuffer;
        Bitmap finalBitmap = null;
        if (bitmap != null && !this.skipEffects && this.activity.loadGlassStyle() == GlassMode.CLEAR) {
            int stageColor = this.activity.backgroundColor;
            Bitmap stageBitmap = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(stageBitmap);
            canvas2.drawColor(stageColor | 0xff000000);
            float[] letterboxRect2 = ShaderUtils.letterboxRect(bitmap.getWidth(), bitmap.getHeight());
            // The letterbox rectangle is in 320x180 terms, so each edge is multiplied by 3 to fit
            // the 960x540 stage.
            RectF rectF = new RectF(letterboxRect2[0] * 3, letterboxRect2[1] * 3, letterboxRect2[2] * 3, letterboxRect2[3] * 3);
            Paint paint2 = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas2.drawBitmap(bitmap, (Rect) null, rectF, paint2);
            Bitmap stagedBitmap = stageBitmap;
            finalBitmap = stagedBitmap;
        }
        Bitmap fittedBitmap = finalBitmap;
        // Width is fixed at 64 and height keeps the aspect ratio, e.g. 1920x1080 gives
        // 64*1080/1920 = 36. The max keeps very wide images at least 1 pixel tall.
        Bitmap colorBitmap = bitmap != null ? Bitmap.createScaledBitmap(bitmap, 64, Math.max(1, (64 * bitmap.getHeight()) / bitmap.getWidth()), true) : null;
        Bitmap colorBitmap2 = colorBitmap;
        Bitmap displayBitmap = bitmap;
        if (bitmap != null) {
            try {
                // A hardware bitmap is immutable and cannot be drawn into, so it is made only
                // after all the software drawing above is done. On success the software original
                // is recycled.
                Bitmap gpuCopy = bitmap.copy(Bitmap.Config.HARDWARE, false);
                if (gpuCopy != null) {
                    bitmap.recycle();
                    displayBitmap = gpuCopy;
                }
            } catch (Exception e) {
                // Keep the software bitmap when no hardware copy can be made.
            } catch (OutOfMemoryError e) {
            }
        }
        handler.post(new WallpaperApplyTask(this.activity, this.requestId, wallpaperId, bitmap, colorBitmap2, displayBitmap, this.target, this.skipEffects, this.path, this.lowMemRetry, colorBuffer2, fittedBitmap));
    }
}
