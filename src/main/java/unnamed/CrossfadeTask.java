/*
 * Runs the onStart supplier, then slides a view from a starting offset back to its resting
 * position while fading it to a target alpha.
 */
package unnamed;

import android.view.View;

import dev.plume.CrossfadeLabel;


public final class CrossfadeTask implements Runnable {
    public final ValueSupplier onStart;
    public final View view;
    public final float startX;
    public final float startY;
    public final float targetAlpha;

    public CrossfadeTask(ValueSupplier valueSupplier, View view, float startX, float startY, float targetAlpha) {
        this.onStart = valueSupplier;
        this.view = view;
        this.startX = startX;
        this.startY = startY;
        this.targetAlpha = targetAlpha;
    }

    @Override
    public final void run() {
        this.onStart.get();
        // The offset is set just before the animation starts, so the view jumps to (startX,
        // startY) and returns to (0, 0) over 210 ms with no start delay.
        view.setTranslationX(this.startX);
        view.setTranslationY(this.startY);
        view.animate().translationX(0.0f).translationY(0.0f).alpha(this.targetAlpha).setStartDelay(0).setDuration(210).setInterpolator(CrossfadeLabel.INTERPOLATOR).withEndAction((Runnable) null).start();
    }
}
