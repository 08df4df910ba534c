/*
 * The glass look of panels, stored under key in "glass_style" ("off" is no glass). alpha is the
 * scrim's opacity behind the settings panel; baseAlpha and surfaceAlpha are the panel's own
 * opacity without and with a tinted surface.
 */
package unnamed;

public enum GlassMode {
    FROSTED("frosted", 153, 112, 144),
    CLEAR("clear", 102, 48, 80);

    public final String key;
    public final int alpha;
    public final int baseAlpha;
    public final int surfaceAlpha;

    GlassMode(String key, int alpha, int baseAlpha, int surfaceAlpha) {
        this.key = key;
        this.alpha = alpha;
        this.baseAlpha = baseAlpha;
        this.surfaceAlpha = surfaceAlpha;
    }
}
