/*
 * The focus look of the browse screen's controls: a control grows a little and lifts while it has
 * focus (raise makes the step larger) and is clipped to corners of the given radius.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ViewStyles {
    public static void applyStyle(View view, float radius, boolean raise, Object unused, int defaults) {
        float scale = raise ? 1.08f : 1.05f;
        float corner = Math.min(radius, 64f) * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View target, Outline outline) {
                outline.setRoundRect(0, 0, target.getWidth(), target.getHeight(), Math.min(corner, target.getHeight() / 2f));
            }
        });
        View.OnFocusChangeListener previous = view.getOnFocusChangeListener();
        view.setOnFocusChangeListener((target, hasFocus) -> {
            target.animate().scaleX(hasFocus ? scale : 1f).scaleY(hasFocus ? scale : 1f)
                    .translationZ(hasFocus ? 8f : 0f).setDuration(150L).start();
            if (previous != null) {
                previous.onFocusChange(target, hasFocus);
            }
        });
    }
}
