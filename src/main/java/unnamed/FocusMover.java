/*
 * Moves focus one step sideways from a LinearLayout, with the direction set by the sign of the
 * Integer passed to invoke.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;



public final class FocusMover implements Callback {
    public final int variant;
    public final LinearLayout layout;

    public FocusMover(LinearLayout linearLayout, int variant) {
        this.variant = variant;
        this.layout = linearLayout;
    }

    @Override
    public final Object onResult(Object obj) {
        int variant = this.variant;
        int i4 = 66;
        LinearLayout linearLayout = this.layout;
        // A negative value searches left (View.FOCUS_LEFT, 17); zero or a positive value searches
        // right (View.FOCUS_RIGHT, 66). Example: -1 gives 17 and 0 gives 66.
        int intValue = (Integer) obj;
        switch (variant) {
            case 0:
                if (intValue < 0) {
                    i4 = 17;
                }
                // When nothing focusable lies that way, focus stays put. Both variants behave the
                // same and always return UnitToken.UNIT.
                View focusSearch = linearLayout.focusSearch(i4);
                if (focusSearch != null) {
                    focusSearch.requestFocus();
                    break;
                }
                break;
            default:
                if (intValue < 0) {
                    i4 = 17;
                }
                View focusSearch2 = linearLayout.focusSearch(i4);
                if (focusSearch2 != null) {
                    focusSearch2.requestFocus();
                    break;
                }
                break;
        }
        return UnitToken.UNIT;
    }
}
