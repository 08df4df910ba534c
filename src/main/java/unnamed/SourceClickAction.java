/*
 * A row of the TV sources list. Kind 6, the header, opens the system's TV sources settings; kind 7
 * opens the source. Either way refresh runs afterwards.
 */
package unnamed;

import android.content.Intent;

import dev.plume.MainActivity;

public final class SourceClickAction implements ValueSupplier {
    public final int kind;
    public final MainActivity activity;
    public final ValueSupplier refresh;
    public final Object target;

    public SourceClickAction(int kind, MainActivity activity, ValueSupplier refresh, Object target) {
        this.kind = kind;
        this.activity = activity;
        this.refresh = refresh;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 6:
                activity.launchSafely((Intent) target);
                break;
            default:
                activity.launchApp((LazyIconEntry) target);
        }
        refresh.get();
        return UnitToken.UNIT;
    }
}
