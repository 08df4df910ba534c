/*
 * Runs two ValueSuppliers one after the other, ignores their results and returns UnitToken.UNIT.
 * Both kinds behave the same.
 */
package unnamed;



public final class CompositeTask implements ValueSupplier {

    public final int kind;
    public final ValueSupplier first;
    public final ValueSupplier second;

    public CompositeTask(ValueSupplier a, ValueSupplier b, int kind) {
        this.kind = kind;
        this.first = a;
        this.second = b;
    }

    @Override
    public final Object get() {
        switch(kind) {
            case 0: {
                // first always runs before second. If first throws, second never runs and the
                // exception propagates.
                first.get();
                second.get();
                return UnitToken.UNIT;
            }
            default: {
                first.get();
                second.get();
                return UnitToken.UNIT;
            }
        }
    }
}
