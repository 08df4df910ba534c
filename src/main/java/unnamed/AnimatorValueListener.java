/*
 * Animation update listener that passes each frame's animated value, together with fixed start and
 * end offsets, to applyCarouselOffset.
 */
package unnamed;

import android.animation.ValueAnimator;

import dev.plume.MainActivity;


public final class AnimatorValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;
    public final int offsetEnd;
    public final int offsetStart;

    public AnimatorValueListener(MainActivity mainActivity, int offsetStart, int offsetEnd) {
        this.activity = mainActivity;
        this.offsetStart = offsetStart;
        this.offsetEnd = offsetEnd;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        // The cast needs the animator to produce Float values. An animator of any other value type
        // would throw ClassCastException on the first frame.
        this.activity.applyCarouselOffset(((Float) animatedValue).floatValue(), this.offsetStart, this.offsetEnd);
    }
}
