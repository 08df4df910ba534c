/*
 * Forces the BlurLensView to redraw after every global layout pass of the tree it is registered
 * on.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class InvalidateOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BlurLensView view;

    public InvalidateOnLayout(BlurLensView blurLensView) {
        this.view = blurLensView;
    }

    @Override
    public final void onGlobalLayout() {
        this.view.invalidate();
    }
}
