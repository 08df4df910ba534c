/*
 * Receives a Boolean and, only when the activity uses its dark theme, animates toward full alpha
 * for true or toward the given hidden alphas for false over 160 ms. In light theme only the
 * label's active state changes.
 */
package unnamed;

import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import dev.plume.FittingLabel;
import dev.plume.MainActivity;

/** Toggles the label's active state and fades the label and image in or out. */
public final class FadeLabelAction implements Callback {

    public final FittingLabel label;

    public final MainActivity activity;

    public final ImageView image;

    public final float imageHiddenAlpha;

    public final float labelHiddenAlpha;

    public FadeLabelAction(FittingLabel label, MainActivity activity, ImageView image, float imageHiddenAlpha, float labelHiddenAlpha) {
        this.label = label;
        this.activity = activity;
        this.image = image;
        this.imageHiddenAlpha = imageHiddenAlpha;
        this.labelHiddenAlpha = labelHiddenAlpha;
    }

    @Override
    public final Object onResult(Object p1) {
        // The result must be a non-null Boolean; anything else fails the cast or the unboxing.
        boolean on = ((Boolean) p1).booleanValue();
        if (label != null) {
            label.setActive(on);
        }
        if (activity.darkTheme) {
            image.animate().alpha(on ? 1.0f : imageHiddenAlpha).setDuration(160L).start();
            if (label != null) {
                ViewPropertyAnimator fade = label.animate();
                // Each label animator step is null-checked before chaining while the image's is
                // not, so image must be non-null even though label may be null.
                if (fade != null) {
                    ViewPropertyAnimator faded = fade.alpha(on ? 1.0f : labelHiddenAlpha);
                    if (faded != null) {
                        ViewPropertyAnimator timed = faded.setDuration(160L);
                        if (timed != null) timed.start();
                    }
                }
            }
        }
        return UnitToken.UNIT;
    }
}
