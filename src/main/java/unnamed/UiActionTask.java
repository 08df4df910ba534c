/*
 * Bundles a view and the activity into a deferred UI step whose get() acts by mode: run a focus
 * task through the activity, show the menu, focus an item, or restore focus. Every branch returns
 * UnitToken.UNIT.
 */
package unnamed;

import android.view.View;

import dev.plume.MainActivity;

public final class UiActionTask implements ValueSupplier {
    // Selects the action get() performs; 3 focuses the view.
    public final int mode;
    public final View view;
    public final MainActivity activity;

    /**
     * This constructor always picks mode 3, so get() takes the default branch that focuses the
     * view.
     */
    public UiActionTask(View view, MainActivity mainActivity) {
        this.mode = 3;
        this.view = view;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                // Case 0 does not focus directly; it wraps a mode-3 task and lets runAction decide
                // when it runs.
                UiActionTask focusTask = new UiActionTask(this.view, this.activity);
                this.activity.runAction(null, focusTask);
                return UnitToken.UNIT;
            case 1:
                this.activity.showMenu(this.view, true);
                return UnitToken.UNIT;
            case 2:
                if (this.activity.getMenuPanel().getVisibility() == View.VISIBLE) {
                    this.activity.hideMenuPanel();
                }
                this.view.requestFocus();
                this.activity.onItemFocused(this.view);
                return UnitToken.UNIT;
            default:
                this.view.requestFocus();
                this.activity.restoreFocus(this.view);
                return UnitToken.UNIT;
        }
    }

    public UiActionTask(MainActivity mainActivity, View view, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.view = view;
    }
}
