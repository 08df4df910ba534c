/*
 * Draws a horizontal pill-shaped bar: a faint track across the full width, then a solid fill whose
 * length follows fraction. setFraction and setColor redraw only when the value really changes.
 */
package dev.plume;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdbUtils;

/** A rounded progress bar: a translucent track with a filled part set by the fraction. */
public final class CueBar extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float fraction;
    public int color = Color.WHITE;

    public CueBar(Context context) { this(context, null); }

    public CueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getFraction() { return fraction; }
    public int getColor() { return color; }

    public void setFraction(float value) {
        value = AdbUtils.clamp01(value);
        if (fraction == value) return;
        fraction = value;
        invalidate();
    }

    public void setColor(int value) {
        if (color != value) {
            color = value;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2f;
        // Keeps the color's RGB and replaces its alpha with 0x38, which is 56 of 255.
        paint.setColor((color & 0xFFFFFF) | 0x38000000); // track at ~22% alpha
        bounds.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setColor(color);
        // Example: width 200, height 8 and fraction 0.02 give 4, widened to 8, so even a zero
        // fraction shows a full round dot.
        bounds.right = Math.max(h, getWidth() * fraction); // at least as wide as it is high
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
