/*
 * Adapter that runs a wrapped supplier, discards its result and returns the unit token.
 */
package unnamed;



public final class ActionWrapper implements ValueSupplier {
    public final int index;
    public final ValueSupplier action;

    public ActionWrapper(ValueSupplier valueSupplier, int index) {
        this.index = index;
        this.action = valueSupplier;
    }

    @Override
    public final Object get() {
        int index = this.index;
        ValueSupplier valueSupplier = this.action;
        // Every index runs the same call, so index has no effect on behaviour.
        switch (index) {
            case 0:
                valueSupplier.get();
                break;
            case 1:
                valueSupplier.get();
                break;
            default:
                valueSupplier.get();
                break;
        }
        // The unit token is always returned, whatever the wrapped supplier gave back.
        return UnitToken.UNIT;
    }
}
