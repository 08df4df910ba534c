/*
 * Immutable row holding a level, an optional label and hint, and an action supplier.
 */
package unnamed;

public final class ListEntry {
    public final ValueSupplier action;
    public final int level;
    public final String label;
    public final String hint;

    public ListEntry(int level, String label, String hint, ValueSupplier valueSupplier, int i2) {
        // Mask bits 1, 2 and 4 reset level to 0 and label and hint to null, so mask 6 keeps only
        // the given level.
        level = (i2 & 1) != 0 ? 0 : level;
        label = (i2 & 2) != 0 ? null : label;
        hint = (i2 & 4) != 0 ? null : hint;
        this.level = level;
        this.label = label;
        this.hint = hint;
        this.action = valueSupplier;
    }
}
