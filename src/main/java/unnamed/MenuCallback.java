/*
 * Runs when a menu is closed: kind 1 runs its action.
 */
package unnamed;

import dev.plume.MainActivity;

public final class MenuCallback implements ValueSupplier {
    public final int kind;
    public final ValueSupplier action;
    public final MainActivity activity;

    public MenuCallback(int kind, ValueSupplier action, MainActivity activity) {
        this.kind = kind;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return action.get();
    }
}
