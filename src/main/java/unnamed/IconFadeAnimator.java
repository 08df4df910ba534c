/*
 * Callback that takes a Boolean active state and animates over 0xA0 (160) ms. Without tintIcon it
 * fades the whole view to 0 when active and to 0.3 when inactive. With tintIcon it clears the
 * icon's color filter when active or applies MainActivity.darkenFilter when inactive, and fades
 * the icon to 1 or to dimmedAlpha.
 */
package unnamed;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import dev.plume.MainActivity;

public final class IconFadeAnimator implements Callback {
    public final View view;
    public final ImageView icon;
    public final boolean tintIcon;
    public final float dimmedAlpha;

    public IconFadeAnimator(boolean tintIcon, View view, ImageView icon, float dimmedAlpha) {
        this.tintIcon = tintIcon;
        this.view = view;
        this.icon = icon;
        this.dimmedAlpha = dimmedAlpha;
    }

    @Override
    public final Object onResult(Object result) {
        // The result must be a non-null Boolean, since a null would fail on unboxing.
        boolean active = (Boolean) result;
        if (!tintIcon) {
            view.animate().alpha(active ? 0f : 0.3f).setDuration(0xA0).start();
        }
        if (tintIcon) {
            ColorMatrixColorFilter colorFilter = active ? null : MainActivity.darkenFilter;
            icon.setColorFilter(colorFilter);
            icon.animate().alpha(active ? 1f : this.dimmedAlpha).setDuration(0xA0).start();
        }
        return UnitToken.UNIT;
    }
}
