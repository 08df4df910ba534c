/*
 * Gives a label the colour its animator has reached.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TintAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView label;

    public TintAnimatorListener(TextView label) {
        this.label = label;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be an Integer colour, such as one from ValueAnimator.ofArgb, or
        // the cast throws.
        label.setTextColor((Integer) animator.getAnimatedValue());
    }
}
