/*
 * Draws a circular gauge: a faint full ring, then an arc whose length is the score out of 10, then
 * the score with one decimal centered inside. setScore() stores the capped score, picks the arc
 * color and requests a redraw. onSizeChanged() fits the arc inside the view and scales the text.
 * onDraw() reads that state.
 */
package dev.plume.tmdb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;


/**
 * Circular rating gauge with colored arc + center number.
 * Teal arc for high ratings (>= 8), violet otherwise.
 * Metrics computed in onSizeChanged(); setScore() updates the arc color and invalidates.
 */
public final class RatingGaugeView extends View {
    public final Paint trackPaint;
    public final Paint arcPaint;
    public final Paint textPaint;
    public final RectF arcBounds = new RectF();
    public float score;
    /**
     * This is a field initializer, so it runs before the constructor body that applies it to the
     * paints.
     */
    public final float strokeWidth = getResources().getDisplayMetrics().density * 3f;

    public RatingGaugeView(Context context) { this(context, null, 0); }
    public RatingGaugeView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public RatingGaugeView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); 
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x33FFFFFF);
        
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }

    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets by half the stroke plus 1px so the stroke is not clipped at the view edge. For
        // example, density 2 gives a 6px stroke and a 4px inset.
        float pad = strokeWidth / 2f + 1f;
        arcBounds.set(pad, pad, w - pad, h - pad);
        
        // Text size scales with the view height, never below 10px
        float textSize = h * 0.42f;
        if (textSize < 10f) textSize = 10f;
        textPaint.setTextSize(textSize);
    }

    public final void setScore(double value) {
        score = Math.min((float) value, 10f);
        // Color: teal for high (>= 8), violet otherwise
        int color = score >= 8f ? 0xFF42D6C5 : 0xFF8B7CFF;
        arcPaint.setColor(color);
        invalidate();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) return;
        
        canvas.drawOval(arcBounds, trackPaint);
        
        // Starting at -90° puts the arc's origin at 12 o'clock. A positive sweep runs clockwise,
        // so a score of 7.5 sweeps 270°.
        float sweep = score / 10f * 360f;
        canvas.drawArc(arcBounds, -90f, sweep, false, arcPaint);
        
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        String text = String.format(Locale.US, "%.1f", score);
        // The ascent is negative and the descent positive, so subtracting their average centers
        // the glyphs. For example, an ascent of -40 and a descent of 10 put the baseline 15px
        // below the center.
        float textY = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, w / 2f, textY, textPaint);
    }
}
