/*
 * Opens the activity's item menu on a long press of a stored view. That view is cast to ViewGroup
 * for kind 0 and to ImageView for any other kind.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dev.plume.MainActivity;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final MainActivity activity;
    public final View target;

    public LongClickHandler(MainActivity mainActivity, View view, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.target = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                ViewGroup viewGroup = (ViewGroup) target;
                // While isHighlighted is set no menu opens, yet true is still returned, so the
                // long press is consumed in both cases.
                if (!mainActivity.isHighlighted) {
                    mainActivity.showItemMenu(viewGroup);
                }
                return true;
            default:
                ImageView imageView = (ImageView) target;
                if (!mainActivity.isHighlighted) {
                    mainActivity.showItemMenu(imageView);
                }
                return true;
        }
    }
}
