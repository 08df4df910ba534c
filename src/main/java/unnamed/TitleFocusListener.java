/*
 * Reacts to focus on the watch title view. The resting alpha is taken from activity.fontScale, and
 * the change animates over 160 ms before updateTitle(false) runs.
 */
package unnamed;

import android.view.View;

import dev.plume.CrossfadeLabel;
import dev.plume.MainActivity;

/**
 * Shows the watch title's chip while it has focus and fades the title between full and resting
 * alpha.
 */
public final class TitleFocusListener implements View.OnFocusChangeListener {

    public final MainActivity activity;

    public TitleFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        CrossfadeLabel crossfadeLabel = activity.watchTitle;
        // watchTitle must be assigned before focus changes arrive; when it is not, an
        // uninitialized-property error is raised.
        if (crossfadeLabel == null) {
            MediaUtils.throwUninitializedProperty("watchTitle");
            throw null;
        }
        crossfadeLabel.setChip(hasFocus);
        View view2 = activity.watchTitle;
        if (view2 == null) {
            MediaUtils.throwUninitializedProperty("watchTitle");
            throw null;
        }
        view2.animate().alpha(hasFocus ? 1.0f : activity.fontScale).setDuration(160L).start();
        activity.updateTitle(false);
    }
}
