/*
 * Moves the settings spotlight as its animator runs.
 */
package unnamed;

import android.animation.ValueAnimator;

import dev.plume.MainActivity;

/**
 * Each spotlight animation gets its own listener, which passes the same two offsets to
 * applyHighlight on every frame; only the animated value changes.
 */
public final class HighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;
    public final int offsetX;
    public final int offsetY;

    public HighlightUpdateListener(MainActivity activity, int offsetX, int offsetY) {
        this.activity = activity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs a float animator, as from ValueAnimator.ofFloat; an animator of ints
        // would throw here.
        activity.applyHighlight((Float) animator.getAnimatedValue(), offsetX, offsetY);
    }
}
