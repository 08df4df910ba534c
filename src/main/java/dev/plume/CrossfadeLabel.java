/*
 * Draws a text label that can crossfade from a bitmap snapshot of its earlier look to its live
 * text, with an optional rounded chip behind it. onDraw paints the chip first, labelWidth wide,
 * then drawCrossfade blends the snapshot and the live text by progress, offsetting each by shiftX
 * and shiftY. onSizeChanged animates labelWidth toward the new width, so the chip grows or shrinks
 * smoothly. Detaching cancels both animators and drops the snapshot, after which only the plain
 * text is drawn.
 */
package dev.plume;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

/**
 * A label that crossfades from a bitmap snapshot of its previous look to its live text, sliding both by a shift,
 * and can draw a rounded chip behind the text whose width animates with the view's width.
 */
public final class CrossfadeLabel extends TextView {
    /**
     * Cubic Bezier easing used by the width animation; it starts fast and settles slowly into the
     * end value.
     */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F);

    // 1 = only the live text is shown
    public float progress = 1f;
    public Bitmap snapshot;

    public float shiftX;
    public float shiftY;

    public ValueAnimator animator;
    public ValueAnimator pendingAnimator;

    public boolean chip;
    public int chipColor = 0x40FFFFFF;
    public float labelWidth;
    public final Paint snapshotPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint chipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrossfadeLabel(Context context) {
        this(context, null);
    }

    public CrossfadeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the outgoing snapshot fading out, then the live text fading in through a layer. */
    public void drawCrossfade(Canvas canvas) {
        Bitmap snapshot = this.snapshot;
        if (snapshot == null) {
            super.onDraw(canvas);
            return;
        }
        // the snapshot is gone by the time the fade is half done
        float outgoing = progress * 2f;
        // Example: progress 0.25 gives outgoing 0.5 and snapshot alpha 127, while the live layer
        // below gets alpha 63 and is offset by 0.75 of the shift.
        snapshotPaint.setAlpha((int) ((1f - (outgoing > 1f ? 1f : outgoing)) * 255f));
        if (snapshotPaint.getAlpha() > 0) {
            // The snapshot slides away by the shift times progress, while the live text,
            // translated below, starts a full shift off and comes to rest when progress reaches 1.
            canvas.drawBitmap(snapshot, getScrollX() - shiftX * progress, getScrollY() - shiftY * progress,
                    snapshotPaint);
        }
        int layer = canvas.saveLayerAlpha(getScrollX(), getScrollY(), getWidth() + getScrollX(),
                getHeight() + getScrollY(), (int) (progress * 255f));
        float remaining = 1f - progress;
        canvas.translate(shiftX * remaining, remaining * shiftY);
        super.onDraw(canvas);
        canvas.restoreToCount(layer);
    }

    public boolean getChip() {
        return chip;
    }

    public int getChipColor() {
        return chipColor;
    }

    @Override
    public void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        if (pendingAnimator != null) pendingAnimator.cancel();
        // Without a snapshot, drawCrossfade falls back to plain TextView drawing.
        snapshot = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (chip) {
            // An 8dp corner radius converted to pixels; the chip spans labelWidth, not the view
            // width, so it trails the view while the width animation runs.
            float radius = 8f * getResources().getDisplayMetrics().density;
            chipPaint.setColor(chipColor);
            canvas.drawRoundRect(getScrollX(), getScrollY(), getScrollX() + labelWidth, getHeight() + getScrollY(),
                    radius, radius, chipPaint);
        }
        drawCrossfade(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // continue from the current chip width when an earlier animation was still running
        float start = pendingAnimator != null ? labelWidth : oldw;
        if (pendingAnimator != null) pendingAnimator.cancel();
        // Jump straight to the new width on the first layout (old width 0), while hidden, or when
        // system animations are turned off.
        if (oldw == 0 || !isShown() || !ValueAnimator.areAnimatorsEnabled()) {
            labelWidth = w;
        } else {
            ValueAnimator value = ValueAnimator.ofFloat(start, w);
            value.setDuration(260L);
            value.setInterpolator(INTERPOLATOR);
            value.addUpdateListener(animation -> {
                labelWidth = (float) animation.getAnimatedValue();
                invalidate();
            });
            value.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pendingAnimator = null;
                }
            });
            value.start();
            pendingAnimator = value;
        }
    }

    public void setChip(boolean value) {
        chip = value;
        invalidate();
    }

    public void setChipColor(int value) {
        chipColor = value;
        invalidate();
    }
}
