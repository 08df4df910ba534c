/*
 * Chains to an optional inner focus listener and flattens the view's elevation, and on focus gain
 * moves the activity's shared highlight offset to this row's target value. The activity holds that
 * state: highlightOffset is the current value and highlightAnimator is the one animation allowed
 * to run. Each listener of this kind cancels that animation before it starts its own. The offsets
 * pass unchanged to applyHighlight or to the update listener.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import dev.plume.MainActivity;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final View.OnFocusChangeListener listener;
    public final BackgroundTask settleRunnable;
    public final LinearLayout targetRow;
    public final LinearLayout sourceRow;
    public final MainActivity activity;
    public final int targetValue;
    public final int offsetX;
    public final int offsetY;

    public FocusHighlightListener(View.OnFocusChangeListener listener, BackgroundTask settleRunnable, LinearLayout linearLayout, LinearLayout linearLayout2, MainActivity mainActivity, int targetValue, int i2, int i3) {
        this.listener = listener;
        this.settleRunnable = settleRunnable;
        this.targetRow = linearLayout;
        this.sourceRow = linearLayout2;
        this.activity = mainActivity;
        this.targetValue = targetValue;
        this.offsetX = i2;
        this.offsetY = i3;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (listener != null) {
            listener.onFocusChange(view, z);
        }
        // Zero duration sets translationZ to 0 at once, and settleRunnable is posted to run after
        // this callback, on both focus gain and loss.
        view.animate().translationZ(0.0f).setDuration(0L).start();
        view.post(this.settleRunnable);
        if (z) {
            this.targetRow.setNextFocusDownId(this.sourceRow.getId());
            ValueAnimator animator = activity.highlightAnimator;
            if (animator != null) {
                animator.cancel();
            }
            float current = activity.highlightOffset;
            float target = this.targetValue;
            // When the highlight is already at the target, it is reapplied with the new offsets
            // rather than animated over a zero distance.
            if (current == target) {
                activity.applyHighlight(current, offsetX, offsetY);
                return;
            }
            // Animate towards the new position only when animations are possible
            if (activity.isAnimationEnabled() && ValueAnimator.areAnimatorsEnabled()) {
                // The guard is held for 400 ms, which is 100 ms longer than the 300 ms animation
                // below.
                activity.getGlass().scheduled(400L);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(current, target);
                valueAnimator.setDuration(300L);
                valueAnimator.setInterpolator(MainActivity.HIGHLIGHT_INTERPOLATOR);
                valueAnimator.addUpdateListener(new HighlightUpdateListener(activity, offsetX, offsetY));
                valueAnimator.start();
                // Stored so the next focus change can cancel it.
                activity.highlightAnimator = valueAnimator;
                return;
            }
            // Without animation the highlight jumps straight to the target.
            activity.applyHighlight(target, offsetX, offsetY);
        }
    }
}
