/*
 * Focus listener for an icon button. On focus it records the view as activity.contentView and
 * switches the icon's look: it hides the background base layer, sets the tint, adds or removes a
 * glass highlight source, recolors the icon and animates its scale. On blur it reverses these
 * changes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import dev.plume.MainActivity;


public final class FocusHighlighter implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final ImageView icon;
    public final GradientDrawable tint;

    public FocusHighlighter(MainActivity up, ImageView icon, GradientDrawable tint) {
        this.activity = up;
        this.icon = icon;
        this.tint = tint;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            activity.contentView = v;
        } else {
        }
        Drawable background = icon.getBackground();
        background.getClass();
        ((LayerDrawable) background).getDrawable(0).setAlpha(hasFocus ? 0 : 255);
        boolean signedIn = activity.hasSignedIn();
        int color;
        // Focused and signed in takes the glass color. Focused and not signed in takes
        // frostedColors[0] in dark theme, else -1 (opaque white as an ARGB int). Unfocused takes
        // 0, which is transparent.
        if (hasFocus) {
            if (signedIn) {
                color = activity.buildGlassSettings().tintFor(true);
            } else {
                color = activity.darkTheme ? MainActivity.frostedColors[0] : -1;
            }
        } else {
            color = 0;
        }

        this.tint.setColor(color);

        if (hasFocus && signedIn) {
            // The view is added as a glass source at half its width.
            activity.getGlass().addSource(v, v.getWidth() / 2.0F, true);
        } else {
            BlurLensView glass = activity.getGlass();
            // Every source matching this view is removed, then the glass is redrawn.
            CollectionUtils3.removeAllMatchingInList(glass.mSources, new FilterPredicate(2, v));
            glass.invalidate();
        }

        if (signedIn) {
            // Signed-in users get glass invalidation over 260 ms, covering the 160 ms scale
            // animation below.
            activity.getGlass().scheduled(260L);
        }

        int filterColor;
        if (hasFocus) {
            filterColor = activity.textColor;
        } else {
            filterColor = activity.accentColor;
        }

        icon.setColorFilter(filterColor);
        // A focused icon grows to 1.15x; an unfocused one returns to 1.0x.
        icon.animate()
            .scaleX(hasFocus ? 1.15F : 1.0F)
            .scaleY(hasFocus ? 1.15F : 1.0F)
            .setDuration(160L)
            .setInterpolator(MainActivity.decelerateInterpolator)
            .start();
    }
}
