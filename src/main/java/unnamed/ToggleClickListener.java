/*
 * Click listener that calls showWallpaperMenu on its activity, passing the flag fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import dev.plume.MainActivity;


public final class ToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Passed unchanged to showWallpaperMenu on every click.
     */
    public final boolean enabled;

    public ToggleClickListener(MainActivity mainActivity, boolean enabled) {
        this.activity = mainActivity;
        this.enabled = enabled;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.showWallpaperMenu(this.enabled);
    }
}
