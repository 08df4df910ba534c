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
            // Progress 0 gives the to rect and progress 1 the from rect. With from.left 0, to.left
            // 100 and progress 0.25, left becomes 100 - 100*0.25 = 75.
            bounds.set(to.left + ((this.from.left - to.left) * progress), to.top + ((this.from.top - to.top) * progress), to.right + ((this.from.right - to.right) * progress), to.bottom + ((this.from.bottom - to.bottom) * progress));
        }
        float targetFraction = this.from == null ? 0.0f : 1.0f;
        // Fraction moves from startScale toward 1 when from is set, or toward 0 when it is null.
        // For example, startScale 0.4, target 1 and progress 0.5 give 0.7.
        this.drawable.fraction = (targetFraction - this.startScale) * progress + this.startScale;
        this.drawable.invalidateSelf();
    }
}
