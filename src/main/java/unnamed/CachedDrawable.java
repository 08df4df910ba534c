/*
 * Wraps another Drawable and, once its size has stayed the same long enough, draws it from a
 * bitmap shared through the activity's cacheByKey map instead of redrawing it every frame.
 * onBoundsChange resizes the inner drawable to bounds starting at the origin, picks up any bitmap
 * already cached for this key and size, and restarts the timer. draw either draws that bitmap or
 * draws the inner drawable live and invalidates itself until a bitmap is made. Alpha and color
 * filter live on the paint.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import dev.plume.MainActivity;

import java.util.HashMap;

public final class CachedDrawable extends Drawable {
    public final MainActivity activity;
    public Bitmap cachedBitmap;
    public final Drawable drawable;
    public final String key;
    public final Paint paint;
    /**
     * Uptime in milliseconds of the last bounds change. draw compares the time elapsed since then
     * against activity.startTime.
     */
    public long lastDrawTime;

    public CachedDrawable(MainActivity mainActivity, String key, Drawable drawable2) {
        this.activity = mainActivity;
        this.key = key;
        this.drawable = drawable2;
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Bitmap bitmap = this.cachedBitmap;
        Drawable drawable2 = this.drawable;
        // Switch to a shared bitmap once the bounds have stayed unchanged longer than the activity's delay
        if (bitmap == null && !bounds.isEmpty() && SystemClock.uptimeMillis() - this.lastDrawTime > this.activity.startTime) {
            HashMap hashMap = this.activity.cacheByKey;
            // The cache key joins key with the size, so icon drawn at 120 by 80 becomes icon
            // 120x80, and the same drawable at another size gets its own bitmap.
            String key = this.key + " " + bounds.width() + "x" + bounds.height();
            Object obj = hashMap.get(key);
            if (obj == null) {
                // The bitmap is drawn without the paint's alpha or color filter, because the paint
                // applies them when the bitmap is drawn.
                Bitmap created = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                obj = created;
                drawable2.draw(new Canvas(created));
                hashMap.put(key, obj);
            }
            this.cachedBitmap = (Bitmap) obj;
        }
        Bitmap bitmap2 = this.cachedBitmap;
        if (bitmap2 != null) {
            canvas.drawBitmap(bitmap2, (float) bounds.left, (float) bounds.top, paint);
            return;
        }
        // On the live path, alpha and filter are lent to the inner drawable for this one draw and
        // reset to 255 and null afterwards. invalidateSelf keeps frames coming so the timer check
        // runs again.
        drawable2.setAlpha(paint.getAlpha());
        drawable2.setColorFilter(paint.getColorFilter());
        canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);
        drawable2.draw(canvas);
        canvas.restore();
        drawable2.setAlpha(255);
        drawable2.setColorFilter(null);
        invalidateSelf();
    }

    @Override
    public final int getAlpha() {
        return this.paint.getAlpha();
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final void getOutline(Outline outline) {
        this.drawable.getOutline(outline);
        outline.offset(getBounds().left, getBounds().top);
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        Bitmap bitmap;
        // The inner bounds start at 0,0 because draw translates the canvas to bounds.left and top,
        // and getOutline offsets by the same amount.
        this.drawable.setBounds(0, 0, rect.width(), rect.height());
        if (rect.isEmpty()) {
            bitmap = null;
        } else {
            HashMap hashMap = this.activity.cacheByKey;
            String key = this.key + " " + rect.width() + "x" + rect.height();
            bitmap = (Bitmap) hashMap.get(key);
        }
        this.cachedBitmap = bitmap;
        this.lastDrawTime = SystemClock.uptimeMillis();
    }

    @Override
    public final void setAlpha(int i) {
        if (paint.getAlpha() != i) {
            paint.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final void setTintList(ColorStateList colorStateList) {
        // Only the list's default color is used, applied with SRC_IN, so tints that vary by state
        // are ignored. A null list clears the filter.
        PorterDuffColorFilter porterDuffColorFilter = colorStateList != null
                ? new PorterDuffColorFilter(colorStateList.getDefaultColor(), PorterDuff.Mode.SRC_IN) : null;
        this.paint.setColorFilter(porterDuffColorFilter);
        invalidateSelf();
    }
}
