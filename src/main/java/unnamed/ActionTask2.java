/*
 * Deferred action whose kind chooses between toggling a boolean preference and opening the
 * remove-videos confirmation. The second constructor fixes kind 2 and takes a preference key,
 * while the first takes a list and an explicit kind. get() runs the action and always returns
 * UnitToken.UNIT, either invoking next as a follow-up or passing it on.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.List;

public final class ActionTask2 implements ValueSupplier {

    public final Object payload;
    public final ValueSupplier next;

    public final int kind;

    public final MainActivity activity;
    public final boolean flag;
    public final int position;

    public ActionTask2(final MainActivity mainActivity, final boolean flag, final List payload, final int position, final ValueSupplier next, final int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.flag = flag;
        this.payload = payload;
        this.position = position;
        this.next = next;
    }

    public ActionTask2(final int position, final ValueSupplier next, final MainActivity activity, final String s, final boolean flag) {
        this.kind = 2;
        this.activity = activity;
        this.payload = s;
        this.flag = flag;
        this.next = next;
        this.position = position;
    }

    @Override
    public final Object get() {
        switch (kind) {
            default: {
                final String s = (String) payload;
                // Reads the current value with flag as the default and writes its negation, so an
                // unset key with flag false becomes true. apply() writes to disk asynchronously,
                // but the in-memory value changes at once.
                activity.getPrefs().edit().putBoolean(s, !activity.getIslandPanel().activity.getPrefs().getBoolean(s, flag)).apply();
                next.get();
                // After the follow-up runs, the session UI refreshes and the settings page is
                // redrawn at the same position.
                activity.getIslandPanel().refreshUi();
                activity.showSettingsPage(position);
                return UnitToken.UNIT;
            }
            case 1: {
                final List list = (List) payload;
                // Kinds 0 and 1 take the identical path and need a List payload, while the default
                // kind expects a String.
                activity.confirmRemoveVideos(flag, list, position, next);
                return UnitToken.UNIT;
            }
            case 0: {
                final List list2 = (List) payload;
                activity.confirmRemoveVideos(flag, list2, position, next);
                return UnitToken.UNIT;
            }
        }
    }
}
