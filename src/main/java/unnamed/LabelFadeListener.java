/*
 * Feeds the animator's current value, which must be a Float or the cast throws, into a
 * CrossfadeLabel. Mode 0 drives labelWidth; any other mode drives progress.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import dev.plume.CrossfadeLabel;

public final class LabelFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final CrossfadeLabel view;
    public final int mode;

    public LabelFadeListener(CrossfadeLabel view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0: {
                PathInterpolator interpolator = CrossfadeLabel.INTERPOLATOR;
                view.labelWidth = (Float) animation.getAnimatedValue();
                // invalidate schedules a redraw, so the new value appears on the next frame.
                view.invalidate();
                return;
            }
            default: {
                PathInterpolator interpolator = CrossfadeLabel.INTERPOLATOR;
                view.progress = (Float) animation.getAnimatedValue();
                view.invalidate();
                return;
            }
        }
    }
}
