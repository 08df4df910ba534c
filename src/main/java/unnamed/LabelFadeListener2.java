/*
 * Finishes a CrossfadeLabel animation when it ends: mode 0 completes the crossfade, and any other
 * mode only forgets the width animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import dev.plume.CrossfadeLabel;

public final class LabelFadeListener2 extends AnimatorListenerAdapter {
    public final int mode;
    public final CrossfadeLabel label;

    public LabelFadeListener2(CrossfadeLabel crossfadeLabel, int mode) {
        this.mode = mode;
        this.label = crossfadeLabel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        CrossfadeLabel crossfadeLabel;
        switch (this.mode) {
            case 0:
                crossfadeLabel = this.label;
                // Dropping the snapshot and pinning progress at 1 leaves only the new text, and
                // invalidate redraws it in that state.
                crossfadeLabel.snapshot = null;
                crossfadeLabel.progress = 1.0f;
                crossfadeLabel.animator = null;
                crossfadeLabel.invalidate();
                return;
            default:
                crossfadeLabel = this.label;
                crossfadeLabel.pendingAnimator = null;
                return;
        }
    }
}
