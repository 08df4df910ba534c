/*
 * Dims a view to 70% opacity when it loses focus and restores full opacity when it gains it.
 */
package unnamed;

import android.view.View;

public final class FocusAlphaListener implements View.OnFocusChangeListener {
    public FocusAlphaListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setAlpha(hasFocus ? 1.0F : 0.7F);
    }
}
