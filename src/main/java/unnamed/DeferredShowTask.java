/*
 * Defers a call to MainActivity.showAerialViews, holding its four arguments until get() is
 * invoked.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.List;

public final class DeferredShowTask implements ValueSupplier {

    /**
     * Taken from the type argument; both switch branches make the same call, so any value behaves
     * alike.
     */
    public final int kind;

    public final MainActivity activity;
    public final String query;
    public final List items;
    public final int index;
    public final TimingAction callback;

    public DeferredShowTask(MainActivity activity, String query, List items, int index, TimingAction callback, int type) {
        kind = type;
        this.activity = activity;
        this.query = query;
        this.items = items;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                activity.showAerialViews(query, items, index, callback);
                return UnitToken.UNIT;
            default:
                activity.showAerialViews(query, items, index, callback);
                return UnitToken.UNIT;
        }
    }
}
