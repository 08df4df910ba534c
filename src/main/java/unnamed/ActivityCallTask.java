/*
 * ValueSupplier that casts the base class's activity to MainActivity, calls performAction and
 * returns UnitToken.UNIT. The cast throws if the activity is another type.
 */
package unnamed;

import dev.plume.MainActivity;

public final class ActivityCallTask extends ActivityTaskBase implements ValueSupplier {
    public ActivityCallTask(int arity, Object receiver, Class owner, String name, String signature) {
        super(arity, receiver, owner, name, signature);
    }

    @Override
    public final Object get() {
        ((MainActivity) this.activity).performAction();
        return UnitToken.UNIT;
    }

}
