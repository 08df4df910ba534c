/*
 * Immutable row holding a level, an optional label and hint, and an action supplier.
 */
package unnamed;

public final class ListEntry {
    public final ValueSupplier action;
    public final int level;
    public final String label;
    public final String hint;

    public ListEntry(int i, String str, String str2, ValueSupplier valueSupplier, int i2) {
        // Mask bits 1, 2 and 4 reset level to 0 and label and hint to null, so mask 6 keeps only
        // the given level.
        i = (i2 & 1) != 0 ? 0 : i;
        str = (i2 & 2) != 0 ? null : str;
        str2 = (i2 & 4) != 0 ? null : str2;
        this.level = i;
        this.label = str;
        this.hint = str2;
        this.action = valueSupplier;
    }
}
