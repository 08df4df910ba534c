/*
 * Clips the island cue's artwork to a rectangle with rounded corners of 8 dp.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CueOutlineProvider extends ViewOutlineProvider {
    public final View view;
    public final int kind;

    public CueOutlineProvider(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void getOutline(View target, Outline outline) {
        outline.setRoundRect(0, 0, target.getWidth(), target.getHeight(), MediaUtils.dpToPx(view, 8));
    }
}
