/*
 * Table indexed by GlassMode ordinal; only slot 1 holds 1, every other slot stays 0.
 */
package unnamed;

public abstract class GlassModeMap {
    public static final int[] $SwitchMap$unnamed$GlassMode;

    static {
        int[] map = new int[GlassMode.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$GlassMode = map;
    }
}
