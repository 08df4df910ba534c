/*
 * Callback that restyles a TextView according to whether it is selected.
 */
package unnamed;

import android.widget.TextView;

import dev.plume.MainActivity;


public final class TextStyleUpdater implements Callback {
    public final MainActivity activity;
    public final boolean selected;
    public final int styleIndex;

    public TextStyleUpdater(int styleIndex, MainActivity mainActivity, boolean selected) {
        this.selected = selected;
        this.activity = mainActivity;
        this.styleIndex = styleIndex;
    }

    @Override // unnamed.Callback
    public final Object onResult(Object obj) {
        TextView textView = (TextView) obj;
        textView.getClass();
        // Selected views get the colour for styleIndex from the activity; others lose any shadow,
        // since radius 0 removes it, and revert to the activity's base text colour.
        if (this.selected) {
            this.activity.applyTextColour(textView, this.styleIndex, false);
        } else {
            textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            textView.setTextColor(this.activity.textColor);
        }
        // Returns UnitToken.UNIT as a no-value result.
        return UnitToken.UNIT;
    }
}
