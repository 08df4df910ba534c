/*
 * Two-step focus action: kind 0 schedules a kind-1 copy to run after the activity's transition,
 * and kind 1 focuses the view and opens the watch item menu for it. Only the order of the
 * constructor's arguments decides the kind.
 */
package unnamed;

import android.view.View;

import dev.plume.MainActivity;


public final class FocusTask implements ValueSupplier {

    public final View view;
    public final WatchItem state;

    public final int kind;
    public final MainActivity activity;

    public FocusTask(final MainActivity activity, final View src, final WatchItem state) {
        this.kind = 0;
        this.activity = activity;
        this.view = src;
        this.state = state;
    }

    public FocusTask(final View view, final MainActivity activity, final WatchItem state) {
        this.kind = 1;
        this.view = view;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                // Deferring the work means the view is focused and the menu opens only when
                // runAfterTransition fires the kind-1 copy.
                activity.runAfterTransition(null, new FocusTask(view, activity, state));
                return UnitToken.UNIT;
            }
            default: {
                // Focus is requested first, and then the menu is shown for the same view and
                // state.
                view.requestFocus();
                activity.showWatchItemMenu(view, state);
                return UnitToken.UNIT;
            }
        }
    }
}
