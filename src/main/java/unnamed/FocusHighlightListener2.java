/*
 * Highlights a focused item: gaining focus gives the view a rounded background and updates the
 * labels for this position, and losing focus clears the background.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import dev.plume.MainActivity;


public final class FocusHighlightListener2 implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final ImageView imageView;
    public final int position;

    public FocusHighlightListener2(MainActivity activity, ImageView imageView, int position) {
        this.activity = activity;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean pos) {
        int idleTimeMs;
        view.setBackground(pos ? activity.createRoundedBackground(20) : null);
        if (pos) {
            idleTimeMs = activity.getTimeout();
        } else {
            idleTimeMs = activity.cardHeightPx();
        }
        // The int from getTimeout() on focus gain, or from cardHeightPx() on focus loss, is
        // applied as the image's color filter.
        this.imageView.setColorFilter(idleTimeMs);
        if (pos) {
            activity.updateLabels(this.position, true);
        }
    }
}
