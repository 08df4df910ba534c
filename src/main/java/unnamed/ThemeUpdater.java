/*
 * Focus callback that restyles a tile when onResult receives a Boolean focus state, which must be
 * non-null. Mode 0 comes from the ItemConfig constructor: it recolours the label and icon and, for
 * visible items, scales, fades and raises the frame. Mode 1 comes from the MenuTile constructor:
 * it animates the label colour, swaps to the focused icon resource, recolours an optional
 * secondary text and forwards the same Boolean to every child callback.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;

import java.util.ArrayList;

public final class ThemeUpdater implements Callback {
    /**
     * 0 styles an ItemConfig tile and 1 a MenuTile, fixed by which constructor is used.
     */
    public final int mode;
    public final TextView label;
    public final MainActivity activity;
    public final ImageView icon;
    public final Object item;
    public final View container;
    /**
     * A FrameLayout in mode 0 and an ArrayList of Callback objects in mode 1.
     */
    public final Object children;

    public ThemeUpdater(TextView label, MainActivity activity, ImageView icon, ItemConfig item, LinearLayout container, FrameLayout children) {
        this.mode = 0;
        this.label = label;
        this.activity = activity;
        this.icon = icon;
        this.item = item;
        this.container = container;
        this.children = children;
    }

    @Override
    public final Object onResult(Object o) {
        String s = null;
        switch (mode) {
            case 0:
                {
                    ItemConfig config = (ItemConfig) item;
                    View view = (LinearLayout) container;
                    View frame = (FrameLayout) children;
                    boolean booleanValue = (Boolean) o;
                    // Focused text uses activity.getTimeout() and unfocused text uses
                    // unfocusedTextColor(). The icon tint comes from getPaddingFor with the same
                    // flag.
                    label.setTextColor(booleanValue ? activity.getTimeout() : activity.unfocusedTextColor());
                    if (icon != null) {
                        icon.setColorFilter(activity.getPaddingFor(booleanValue));
                    }
                    // Only visible items get the background cleared, the scale animation and the
                    // elevation.
                    if (config.visible) {
                        view.setBackground(null);
                        frame.animate().cancel();
                        float baseScale = 1.0F;
                        float scale;
                        if (booleanValue) {
                            scale = 1.06F;
                        } else {
                            scale = 1.0F;
                        }
                        // Focused means scale 1.06 and full opacity; unfocused means scale 1.0 and
                        // alpha 0.87. The duration drops to 0 when animations are disabled, so the
                        // end state applies immediately.
                        frame.animate().scaleX(scale).scaleY(scale).alpha(!booleanValue ? 0.87F : baseScale).setDuration(activity.isAnimationEnabled() ? 120L : 0L).start();
                        // Raises the container by 5 dp when focused, so it draws above its
                        // neighbours.
                        view.setTranslationZ(booleanValue ? activity.dpToPx(5) : 0.0F);
                    }
                    return UnitToken.UNIT;
                }
            default:
                {
                    MenuTile tile = (MenuTile) item;
                    TextView text = (TextView) container;
                    ArrayList list = (ArrayList) children;
                    Boolean selected = (Boolean) o;
                    boolean booleanValue = selected;
                    // Starts from the label's current colour rather than a fixed one, so the 160
                    // ms transition begins wherever the text colour is now.
                    ValueAnimator animator = ValueAnimator.ofArgb(label.getCurrentTextColor(), booleanValue ? activity.getTimeout() : activity.unfocusedTextColor());
                    animator.setDuration(160L);
                    animator.setInterpolator(MainActivity.decelerateInterpolator);
                    animator.addUpdateListener(new TintAnimatorListener(label));
                    animator.start();
                    // Only tiles without a customIcon get icon changes. With a null tile the icon
                    // is still tinted, but its resource is left alone.
                    if ((tile != null ? tile.customIcon : s) == null && icon != null) {
                        if (tile != null) {
                            Number iconRes = tile.iconRes;
                            if (iconRes != null) {
                                int intValue = iconRes.intValue();
                                // A focused tile shows the resource returned by focusedIconRes; an
                                // unfocused one shows the base iconRes.
                                icon.setImageResource(booleanValue ? activity.focusedIconRes(intValue) : intValue);
                            }
                        }
                        icon.setColorFilter(activity.getPaddingFor(booleanValue));
                    }
                    if (text != null) {
                        text.setTextColor(activity.textColorFor(booleanValue));
                    }
                    // children must be non-null in this mode. Each child callback receives the
                    // same Boolean after this tile's own styling is done.
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object child = list.get(i);
                        i++;
                        ((Callback) child).onResult(selected);
                    }
                    return UnitToken.UNIT;
                }
        }
    }

    public ThemeUpdater(TextView label, MainActivity activity, MenuTile item, ImageView icon, TextView container, ArrayList children) {
        this.mode = 1;
        this.label = label;
        this.activity = activity;
        this.item = item;
        this.icon = icon;
        this.container = container;
        this.children = children;
    }
}
