/*
 * Moves a FittingLabel's text along its scroll path as the marquee animator runs.
 */
package unnamed;

import android.animation.ValueAnimator;

import dev.plume.FittingLabel;

/**
 * Each animator frame reads the animated value as milliseconds into a ScrollTiming cycle, sets the
 * label's scroll offset to overflow times that fraction, then redraws.
 */
public final class MarqueeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FittingLabel label;
    public final float overflow;
    public final ScrollTiming timing;

    public MarqueeUpdateListener(FittingLabel label, float overflow, ScrollTiming timing) {
        this.label = label;
        this.overflow = overflow;
        this.timing = timing;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // For example, overflow 80 at a fraction of 0.25 gives an offset of 20.
        label.scrollOffset = overflow * timing.fractionAt((Integer) animator.getAnimatedValue());
        label.invalidate();
    }
}
