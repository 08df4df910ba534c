/*
 * A row of the wallpaper sources menu: turns its source on or off, then shows the sources again
 * with its row (index) focused (PostTask 0); reopen stays their Back.
 */
package unnamed;

import dev.plume.MainActivity;

public final class SourceToggle implements ValueSupplier {
    public final MainActivity activity;
    public final Triple source;
    public final int index;
    public final ValueSupplier reopen;

    public SourceToggle(MainActivity activity, Triple source, int index, ValueSupplier reopen) {
        this.activity = activity;
        this.source = source;
        this.index = index;
        this.reopen = reopen;
    }

    @Override
    public final Object get() {
        activity.toggleSource((String) source.first);
        activity.executor.execute(new PostTask(0, reopen, activity, index));
        return UnitToken.UNIT;
    }
}
