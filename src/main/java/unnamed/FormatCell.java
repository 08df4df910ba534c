/*
 * Small callback with two uses, chosen by kind. Kind 0 styles a TextView with the stored colour
 * and no shadow. Any other kind turns an Integer into "●" when it equals the stored value and "○"
 * otherwise, so with value 2, input 2 gives "●" and input 3 gives "○".
 */
package unnamed;

import android.widget.TextView;



public final class FormatCell implements Callback {
    public final int value;
    public final int kind;

    public FormatCell(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object onResult(Object obj) {
        int value = this.kind;
        int kind = this.value;
        switch (value) {
            case 0:
                TextView textView = (TextView) obj;
                textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                textView.setTextColor(kind);
                return UnitToken.UNIT;
            default:
                int intValue = ((Integer) obj).intValue();
                return intValue == kind ? "●" : "○";
        }
    }
}
