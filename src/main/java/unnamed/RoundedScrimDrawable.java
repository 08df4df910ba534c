/*
 * Draws a translucent black scrim whose alpha comes from the current GlassMode, with a rounded
 * window at bounds that clears as fraction rises. fraction and bounds are public fields read at
 * draw time. With fraction 0 the whole canvas is filled; otherwise the areas outside and inside
 * the rounded rect are painted separately.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import dev.plume.MainActivity;


public final class RoundedScrimDrawable extends Drawable {

    public final MainActivity activity;
    public final RectF bounds;
    public final Path clipPath;
    public float fraction;
    public ValueAnimator animator;

    public RoundedScrimDrawable(final MainActivity activity) {
        this.activity = activity;
        this.bounds = new RectF();
        this.clipPath = new Path();
    }

    public final void draw(final Canvas canvas) {
        canvas.getClass();
        final GlassMode a = activity.buildGlassSettings().effectiveStyle();
        final int n = (a == null) ? 153 : a.alpha;
        // Shifting the alpha into the top byte gives black at that opacity; for example, the
        // default 153 yields 0x99000000.
        final int n2 = n << 24;
        if (this.fraction == 0.0f) {
            canvas.drawColor(n2);
            return;
        }
        clipPath.reset();
        final float n3 = (float) activity.dpToPx(16);
        final float n4 = (float) activity.dpToPx(16);
        clipPath.addRoundRect(this.bounds, n3, n4, Path.Direction.CW);
        // Full scrim outside the rounded rect
        canvas.save();
        // clipOutPath requires API 26 or later.
        canvas.clipOutPath(clipPath);
        canvas.drawColor(n2);
        canvas.restore();
        // Scrim inside the rounded rect fades with the fraction
        canvas.save();
        canvas.clipPath(clipPath);
        final GlassMode mode = activity.buildGlassSettings().effectiveStyle();
        final float alpha = (mode == null) ? 153 : mode.alpha;
        // The alpha inside the window scales by 1 - fraction: fraction 0.5 with alpha 153 gives
        // 76, and fraction 1 leaves the window clear.
        canvas.drawColor((int) ((1.0f - this.fraction) * alpha) << 24);
        canvas.restore();
    }

    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    /**
     * Alpha and color filters are ignored, so the scrim's opacity comes only from GlassMode.
     */
    public final void setAlpha(final int n) {
    }

    public final void setColorFilter(final ColorFilter colorFilter) {
    }
}
