/*
 * How a settings row is drawn as a tile: its icon resource, description, a custom icon that
 * replaces the resource, a value text, a label, an accent colour, a badge, whether it is
 * selected, its action and an extra value. Each bit of defaults swaps the argument at that
 * position for null (or false).
 */
package unnamed;

public final class MenuTile {
    public final Integer iconRes;
    public final String description;
    public final Object customIcon;
    public final String value;
    public final String label;
    public final Integer colour;
    public final Object badge;
    public final boolean selected;
    public final ValueSupplier action;
    public final Object extra;

    public MenuTile(Integer iconRes, String description, Object customIcon, String value, String label, Integer colour,
                    Object badge, boolean selected, ValueSupplier action, Object extra, int defaults) {
        this.iconRes = (defaults & 1) != 0 ? null : iconRes;
        this.description = (defaults & 2) != 0 ? null : description;
        this.customIcon = (defaults & 4) != 0 ? null : customIcon;
        this.value = (defaults & 8) != 0 ? null : value;
        this.label = (defaults & 16) != 0 ? null : label;
        this.colour = (defaults & 32) != 0 ? null : colour;
        this.badge = (defaults & 64) != 0 ? null : badge;
        this.selected = (defaults & 128) == 0 && selected;
        this.action = (defaults & 256) != 0 ? null : action;
        this.extra = (defaults & 512) != 0 ? null : extra;
    }
}
