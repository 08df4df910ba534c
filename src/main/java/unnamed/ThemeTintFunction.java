/*
 * Re-colours views when a boolean state changes, with mode choosing which of two jobs runs and the
 * three Object fields cast to that job's views. Mode 0 walks a row of text views beside an
 * index-aligned list of Pairs and marks the one whose first equals the stored string. Any other
 * mode styles a single container and its label.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class ThemeTintFunction implements Callback {
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final MainActivity activity;
    public final int strokeWidth;

    /**
     * The first int becomes strokeWidth and the second becomes the mode; in the default branch
     * strokeWidth is also used as the label's text colour.
     */
    public ThemeTintFunction(int strokeWidth, int mode, MainActivity mainActivity, Object primary, Object secondary, Object tertiary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.activity = mainActivity;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final Object onResult(Object bool) {
        switch (mode) {
            case 0: {
                ArrayList textViews = (ArrayList) this.primary;
                List list = (List) this.secondary;
                String str = (String) this.tertiary;
                boolean z = (Boolean) bool;
                int size = textViews.size();
                int i2 = 0;
                while (i2 < size) {
                    TextView textView = (TextView) textViews.get(i2);
                    // list must be at least as long as textViews, since entry i is read for text
                    // view i.
                    boolean safeEquals = MediaUtils.safeEquals(((Pair) list.get(i2)).first, str);
                    int i4;
                    // The matching entry takes getTimeout or cardHeightPx as its colour, depending
                    // on z; every other entry takes textColorFor(z).
                    if (safeEquals) {
                        if (z) {
                            i4 = this.activity.getTimeout();
                        } else {
                            i4 = this.activity.cardHeightPx();
                        }
                    } else {
                        i4 = this.activity.textColorFor(z);
                    }
                    textView.setTextColor(i4);
                    Drawable[] compoundDrawablesRelative = textView.getCompoundDrawablesRelative();
                    // Compound drawables are tinted with the same colour so the icons match the
                    // text.
                    ArrayList drawables = ArrayUtils.nonNullList(compoundDrawablesRelative);
                    int drawableCount = drawables.size();
                    for (int j = 0; j < drawableCount; j++) {
                        Drawable drawable = (Drawable) drawables.get(j);
                        drawable.setTint(i4);
                    }
                    GlassLook glassSettings = this.activity.buildGlassSettings();
                    Integer num = glassSettings.coloured ? ShaderUtils.contrastingColor(glassSettings.hue, !glassSettings.dark) : null;
                    GradientDrawable drawable2 = null;
                    if (safeEquals) {
                        drawable2 = new GradientDrawable();
                        drawable2.setCornerRadius(this.activity.dpToPx(9));
                        // With a contrasting colour, the fill keeps its RGB and replaces the alpha
                        // with 77 when z is true and 51 otherwise; for example 0xFF112233 with z
                        // true gives 0x4D112233.
                        drawable2.setColor(num != null ? (((z) ? 77 : 51) << 24) | (num & 16777215) : this.activity.withAlpha(z ? 0.16f : 0.09f));
                        drawable2.setStroke(this.strokeWidth, num != null ? num : this.activity.withAlpha(z ? 0.85f : 0.45f));
                    }
                    // Non-matching views get a null background, which clears any earlier
                    // highlight.
                    textView.setBackground(drawable2);
                    i2++;
                }
                return UnitToken.UNIT;
            }
            default: {
                LinearLayout linearLayout = (LinearLayout) this.primary;
                GradientDrawable drawable2 = (GradientDrawable) this.secondary;
                TextView textView2 = (TextView) this.tertiary;
                boolean z = (Boolean) bool;
                // The background is set only when z is false; when z is true the existing
                // background stays as it is.
                if (!z) {
                    linearLayout.setBackground(drawable2);
                }
                textView2.setTextColor(z ? this.activity.getTimeout() : this.strokeWidth);
                return UnitToken.UNIT;
            }
        }
    }
}
