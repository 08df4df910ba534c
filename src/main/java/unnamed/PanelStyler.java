/*
 * Reacts to a Boolean result for MainActivity: mode 0 may open a hint overlay, and any other mode
 * restyles a frame and its dot view. Each constructor fixes the mode and stores its own pair of
 * objects in the shared target and value fields. onResult casts those fields back, so the object
 * types must match the chosen mode.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import dev.plume.MainActivity;

import java.util.List;

public final class PanelStyler
implements Callback {
    public final int mode;
    public final Object target;
    public final MainActivity activity;
    public final boolean flag;
    public final Object value;

    /**
     * Mode 0 keeps the BooleanHolder as target and the hint text as value.
     */
    public PanelStyler(BooleanHolder holder, MainActivity activity, String text, boolean flag) {
        this.mode = 0;
        this.target = holder;
        this.activity = activity;
        this.flag = flag;
        this.value = text;
    }

    /**
     * Mode 1 keeps the frame as target and the dot view as value, and flag chooses a filled panel
     * over an outlined one.
     */
    public PanelStyler(boolean flag, MainActivity activity, FrameLayout frame, View value) {
        this.mode = 1;
        this.flag = flag;
        this.activity = activity;
        this.target = frame;
        this.value = value;
    }

    @Override
    public final Object onResult(Object result) {
        switch (this.mode) {
            case 0: {
                BooleanHolder holder = (BooleanHolder) this.target;
                String text = (String) this.value;
                // The result must be a non-null Boolean, because unboxing null throws.
                boolean enabled = (Boolean) result;
                // The overlay opens only when both the result and the holder are true. Otherwise
                // nothing is shown, and UNIT is still returned.
                if (enabled && holder.value) {
                    MainActivity mainActivity = this.activity;
                    List texts = AdbUtils.wrapInList(text);
                    mainActivity.showHintOverlay(flag, text, texts, EmptySets.EMPTY, new MainActivityAction(mainActivity, flag, text, 6));
                }
                return UnitToken.UNIT;
            }
            default: {
                FrameLayout frame = (FrameLayout) this.target;
                View dot = (View) this.value;
                boolean checked = (Boolean) result;
                MainActivity mainActivity = this.activity;
                // With flag set, checked picks between getTimeout and getCardHeightPx. Without
                // flag, textColorFor(checked) supplies the color.
                int color = this.flag ? (checked ? mainActivity.getTimeout() : mainActivity.getCardHeightPx()) : mainActivity.textColorFor(checked);
                float cornerRadius = mainActivity.dpToPx(12);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(cornerRadius);
                if (this.flag) {
                    GlassLook glassLook = mainActivity.buildGlassSettings();
                    // A coloured glass look replaces the fill with a color contrasting its hue.
                    // Otherwise tint stays null and the fill falls back to color.
                    Integer tint = glassLook.coloured ? ShaderUtils.contrastingColor(glassLook.hue, !glassLook.dark) : null;
                    background.setColor(tint != null ? tint.intValue() : color);
                } else {
                    background.setStroke(mainActivity.dpToPx(2), color);
                }
                frame.setBackground(background);
                GradientDrawable dotBackground = new GradientDrawable();
                dotBackground.setShape(1);
                // A filled panel gives the dot one of two fixed colors, chosen by darkTheme. An
                // outlined panel reuses the stroke color.
                color = this.flag ? (mainActivity.darkTheme ? -16777216 : -1) : color;
                dotBackground.setColor(color);
                dot.setBackground(dotBackground);
                return UnitToken.UNIT;
            }
        }
    }
}
