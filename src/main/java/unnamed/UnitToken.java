/*
 * Two shared tokens told apart by tag. UNIT is what the callbacks return when they have no value,
 * and its toString gives kotlin.Unit; ZERO uses Object.toString.
 */
package unnamed;

public final class UnitToken {
    public static final UnitToken ZERO = new UnitToken(0);
    public static final UnitToken UNIT = new UnitToken(1);
    public final int tag;

    public UnitToken(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        switch (tag) {
            case 1: return "kotlin.Unit";
        }
        return super.toString();
    }

    /**
     * Any label that starts with neither plain: nor video: counts as PICTURE, including an empty
     * label.
     */
    public static MediaKind kindOf(String label) {
        return label.startsWith("plain:") ? MediaKind.PLAIN
                : label.startsWith("video:") ? MediaKind.VIDEO : MediaKind.PICTURE;
    }
}
