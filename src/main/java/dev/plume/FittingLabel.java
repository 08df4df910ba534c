/*
 * Replaces TextView drawing with its own single-line rendering inside a box: the box width
 * centered in the view or, when box is 0, the padded width. Text that fits is centered; text that
 * overflows is ellipsized, except while scrollAnimator runs, when the full text is drawn clipped
 * and shifted by scrollOffset. restartScroll is the one place that resets and rebuilds that
 * animator, and it runs on every change that can affect overflow or visibility: text, size, box,
 * active, attach and window visibility.
 */
package dev.plume;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import unnamed.MarqueeUpdateListener;
import unnamed.ScrollTiming;

/**
 * A single-line label drawn centered in a box; text too long for the box is ellipsized, or scrolls back and forth
 * while active.
 */
public final class FittingLabel extends TextView {
    public int box;
    public boolean active;

    public float scrollOffset;
    public ValueAnimator scrollAnimator;

    public FittingLabel(Context context) { this(context, null); }

    public FittingLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBox() { return box; }

    public void setBox(int value) {
        if (box != value) {
            box = value;
            restartScroll();
        }
    }

    public void setActive(boolean value) {
        if (active != value) {
            active = value;
            restartScroll();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        restartScroll();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restartScroll();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        if (scrollAnimator != null) scrollAnimator.cancel();
        scrollAnimator = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            restartScroll();
        } else {
            if (scrollAnimator != null) scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float box = this.box > 0 ? this.box : getWidth() - getPaddingLeft() - getPaddingRight();
        if (getText().length() == 0 || box <= 0) return;
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float start = this.box > 0 ? (getWidth() - this.box) / 2f : getPaddingLeft();
        boolean rtl = TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(getText(), 0, getText().length());
        // scrolling draws the full text clipped to the box; a static long label ellipsizes in the box
        float full = paint.measureText(getText(), 0, getText().length());
        // Ellipsizing is skipped while scrolling, so the marquee moves over the whole text rather
        // than the truncated one.
        CharSequence drawn = full <= box || scrollAnimator != null
                ? getText()
                : TextUtils.ellipsize(getText(), paint, box, TextUtils.TruncateAt.END);
        float drawnWidth = paint.measureText(drawn, 0, drawn.length());
        float x;
        if (full <= box) {
            x = start + (box - drawnWidth) / 2f;
        } else {
            // Overflowing left-to-right text starts at the box's left edge and moves left as
            // scrollOffset grows; right-to-left text is pinned to the right edge and moves right
            // instead.
            x = rtl ? start + box - drawnWidth + scrollOffset : start - scrollOffset;
        }
        canvas.save();
        canvas.clipRect(start, 0, start + box, getHeight());
        canvas.drawText(drawn, 0, drawn.length(), x, getBaseline(), paint);
        canvas.restore();
    }

    public void restartScroll() {
        if (scrollAnimator != null) scrollAnimator.cancel();
        scrollAnimator = null;
        scrollOffset = 0f;
        invalidate();
        float box = this.box > 0 ? this.box : getWidth() - getPaddingLeft() - getPaddingRight();
        float overflow = Math.max(0f, getPaint().measureText(getText(), 0, getText().length()) - box);
        // Scrolling starts only when the label is active, the text overflows a non-empty box, and
        // the view is attached with its window visible; otherwise the label stays static and
        // ellipsized.
        if (!active || overflow <= 0 || box <= 0) return;
        if (!isAttachedToWindow() || getWindowVisibility() != VISIBLE) return;
        float speed = 28f * getResources().getDisplayMetrics().density; // px/s
        // At 28dp per second; example: a 140px overflow at density 2 moves at 56 px/s, giving 2500
        // ms, while a 20px overflow is raised to the 900 ms floor.
        int travelMs = Math.max(900, (int) (overflow / speed * 1000f));
        ScrollTiming timing = new ScrollTiming(travelMs);
        // one cycle covers the travel there and back, each with a 1s hold
        ValueAnimator animator = ValueAnimator.ofInt(0, 2 * (travelMs + 1000));
        animator.setDuration(2 * (travelMs + 1000));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new MarqueeUpdateListener(this, overflow, timing));
        animator.start();
        scrollAnimator = animator;
    }
}
