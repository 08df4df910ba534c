/*
 * Immutable description of one configurable item, with optional fields defaulted through a
 * bitmask.
 */
package unnamed;

public final class ItemConfig {
    public final boolean enabled;
    public final Integer extra;
    public final String label;
    public final String name;
    public final Integer max;
    public final Integer min;
    public final Integer step;
    public final String subtitle;
    public final ValueSupplier source;
    public final boolean visible;

    /**
     * Each bit of i swaps one argument for its default: 2 subtitle, 4 min, 8 max, 16 step, 128
     * extra and 256 label become null, and 32 forces enabled false. visible takes no argument and
     * is true unless bit 64 is set, so i = 66 clears subtitle and hides the item.
     */
    public ItemConfig(String name, String str2, Integer num, Integer num2, Integer num3, boolean z, Integer num4, String str3, ValueSupplier valueSupplier, int i) {
        name.getClass();
        String str4 = (i & 2) != 0 ? null : str2;
        Integer num5 = (i & 4) != 0 ? null : num;
        Integer num6 = (i & 8) != 0 ? null : num2;
        Integer num7 = (i & 16) != 0 ? null : num3;
        boolean z2 = (i & 32) != 0 ? false : z;
        boolean z3 = (i & 64) == 0;
        Integer num8 = (i & 128) != 0 ? null : num4;
        String str5 = (i & 256) != 0 ? null : str3;
        this.name = name;
        this.subtitle = str4;
        this.min = num5;
        this.max = num6;
        this.step = num7;
        this.enabled = z2;
        this.visible = z3;
        this.extra = num8;
        this.label = str5;
        this.source = valueSupplier;
    }
}
