/*
 * Reports every scroll change of the watched view to the activity by calling restart(150L) on its
 * scroll idle timer, keeping no state of its own.
 */
package unnamed;

import android.view.View;

import dev.plume.MainActivity;

public final class ScrollWatcher implements View.OnScrollChangeListener {
    public final MainActivity activity;

    public ScrollWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.activity.getScrollIdleTimer().restart(150L);
    }
}
