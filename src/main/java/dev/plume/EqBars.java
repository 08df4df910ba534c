/*
 * Draws three fixed, vertically centered, pill-shaped bars whose heights, as fractions of the view
 * height, come from the playing or the paused table; setPlaying and setColor redraw only on a real
 * change.
 */
package dev.plume;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Three rounded equalizer bars, taller while playing. */
public final class EqBars extends View {
    public static final float[] HEIGHTS_PLAYING = { 0.60f, 1.00f, 0.75f };
    public static final float[] HEIGHTS_PAUSED = { 0.30f, 0.50f, 0.40f };
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public boolean playing;
    public int color = Color.WHITE;

    public EqBars(Context context) { this(context, null); }

    public EqBars(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getPlaying() { return playing; }
    public int getColor() { return color; }

    public void setPlaying(boolean value) {
        if (playing == value) return;
        playing = value;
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
        paint.setColor(color);
        float barWidth = getWidth() / 6f;
        // Three bars take half the width and the two gaps split the other half, so each gap is
        // width / 4; for width 60 the bars are 10 wide at lefts 0, 25 and 50, the last one ending
        // exactly at 60.
        float gap = (getWidth() - 3 * barWidth) / 2f;
        float[] heights = playing ? HEIGHTS_PLAYING : HEIGHTS_PAUSED;
        for (int i = 0; i < 3; i++) {
            // Never shorter than the bar is wide, so on a short view each bar stays a full circle
            // rather than a squashed pill; at height 40 while playing, the heights are 24, 40 and
            // 30.
            float barHeight = Math.max(barWidth, getHeight() * heights[i]);
            float left = i * (barWidth + gap);
            float top = (getHeight() - barHeight) / 2f;
            float bottom = (getHeight() + barHeight) / 2f;
            bounds.set(left, top, left + barWidth, bottom);
            float radius = barWidth / 2f;
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
    }
}
