/*
 * Drives a RoundedScrimDrawable from an animator's float value, moving its rect and fraction and
 * then invalidating it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.RectF;

public final class RectAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final RectF from;
    public final RoundedScrimDrawable drawable;
    public final RectF to;
    public final float startScale;

    public RectAnimationListener(RectF from, RoundedScrimDrawable drawable, RectF to, float startScale) {
        this.from = from;
        this.drawable = drawable;
        this.to = to;
        this.startScale = startScale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        float progress = ((Float) animatedValue).floatValue();
        if (this.from != null) {
            RectF bounds = this.drawable.bounds;
            RectF end = this.to;
            // Progress 0 gives the to rect and progress 1 the from rect. With from.left 0, to.left
            // 100 and progress 0.25, left becomes 100 - 100*0.25 = 75.
            bounds.set(end.left + ((this.from.left - end.left) * progress), end.top + ((this.from.top - end.top) * progress), end.right + ((this.from.right - end.right) * progress), end.bottom + ((this.from.bottom - end.bottom) * progress));
        }
        float targetFraction = this.from == null ? 0.0f : 1.0f;
        // Fraction moves from startScale toward 1 when from is set, or toward 0 when it is null.
        // For example, startScale 0.4, target 1 and progress 0.5 give 0.7.
        this.drawable.fraction = (targetFraction - this.startScale) * progress + this.startScale;
        this.drawable.invalidateSelf();
    }
}
