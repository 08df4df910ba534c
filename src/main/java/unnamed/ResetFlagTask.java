/*
 * Supplier whose every kind, 0 through 4 and the default, does the same thing: it clears value on
 * the shared FlagHolder and returns UnitToken.UNIT. Kind only tells instances apart.
 */
package unnamed;



public final class ResetFlagTask implements ValueSupplier {
    public final int kind;
    /**
     * The holder is shared with whoever created this task, so clearing the flag here is seen by
     * every holder of the same instance.
     */
    public final BooleanHolder state;

    public ResetFlagTask(BooleanHolder flagHolder, int kind) {
        this.kind = kind;
        this.state = flagHolder;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        int kind = this.kind;
        BooleanHolder flagHolder = this.state;
        switch (kind) {
            case 0:
                flagHolder.value = false;
                // UNIT stands for "no result", since the supplier interface must return an Object.
                return UnitToken.UNIT;
            case 1:
                flagHolder.value = false;
                return UnitToken.UNIT;
            case 2:
                flagHolder.value = false;
                return UnitToken.UNIT;
            case 3:
                flagHolder.value = false;
                return UnitToken.UNIT;
            case 4:
                flagHolder.value = false;
                return UnitToken.UNIT;
            default:
                flagHolder.value = false;
                return UnitToken.UNIT;
        }
    }
}
