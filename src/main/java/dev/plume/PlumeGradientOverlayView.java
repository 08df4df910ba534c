/*
 * Draws a dark tint over the whole view in three full-size passes: a left-to-right fade, a fade
 * down from the top, and a fade up to the bottom. All three use one RGB color with different peak
 * alphas. onSizeChanged() builds the shaders and caches the size. onDraw() only paints the three
 * rectangles, and it skips drawing until a positive size has been recorded. Each later pass is
 * drawn over the earlier ones.
 */
package dev.plume;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gradient overlay drawn in three passes: a horizontal side-to-side gradient,
 * a top band and a bottom band, all in one fixed color.
 * Shaders are built in onSizeChanged() so onDraw() is allocation-free.
 */
public final class PlumeGradientOverlayView extends View {

    /**
     * Both stay 0 until onSizeChanged() sees a positive size, and onDraw() treats 0 as "not sized
     * yet".
     */
    public int width;
    public int height;
    public final Paint horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Fixed palette (#090b10): rgb(9, 11, 16).
    public final int red;
    public final int green;
    public final int blue;

    public PlumeGradientOverlayView(Context context) { this(context, null, 0); }
    public PlumeGradientOverlayView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public PlumeGradientOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        red = 9;
        green = 11;
        blue = 16;
    }

    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero or negative size leaves the earlier shaders and the cached size as they were.
        if (w <= 0 || h <= 0) return;
        width = w;
        height = h;

        // Builds an ARGB int with alpha 0xE6 in the top byte. The clear variant has the same RGB
        // with alpha 0, so each gradient changes only in opacity and never in hue.
        final int solid = (0xE6 << 24) | (red << 16) | (green << 8) | blue;
        final int clear = (red << 16) | (green << 8) | blue;

        // Horizontal gradient: left side mostly opaque, fully transparent at 65% of the width.
        Shader hShader = new LinearGradient(0, 0, w * 0.65f, 0,
            new int[]{(0xC7 << 24) | (red << 16) | (green << 8) | blue, clear},
            new float[]{0f, 1f},
            Shader.TileMode.CLAMP);
        horizontalPaint.setShader(hShader);

        // Top gradient band: at most 140dp, and at most 35% of the height.
        float topBandPx = 140f * getResources().getDisplayMetrics().density;
        // For example, at density 2 the dp cap is 280px, but on a 600px-tall view 35% is 210px, so
        // the band ends at 210px.
        float topGradHeight = Math.min(topBandPx, h * 0.35f);
        Shader topShader = new LinearGradient(0, 0, 0, topGradHeight,
            new int[]{(0xD9 << 24) | (red << 16) | (green << 8) | blue, clear},
            new float[]{0f, 1f},
            Shader.TileMode.CLAMP);
        topPaint.setShader(topShader);

        // Bottom gradient band: at most 220dp, and at most half the height.
        float bottomBandPx = 220f * getResources().getDisplayMetrics().density;
        float bottomGradHeight = Math.min(bottomBandPx, h * 0.5f);
        // The band starts bottomGradHeight above the bottom edge and reaches alpha 0xE6 at the
        // last row.
        Shader bottomShader = new LinearGradient(0, h - bottomGradHeight, 0, h,
            new int[]{clear, solid},
            new float[]{0f, 1f},
            Shader.TileMode.CLAMP);
        bottomPaint.setShader(bottomShader);
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width <= 0 || height <= 0) return;
        
        // Draw all three gradient passes
        canvas.drawRect(0, 0, width, height, horizontalPaint);
        canvas.drawRect(0, 0, width, height, topPaint);
        canvas.drawRect(0, 0, width, height, bottomPaint);
    }
}
