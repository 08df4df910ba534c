/*
 * Holds an immutable set of glass appearance settings and turns them into a tint colour.
 * effectiveStyle decides which style actually renders for the backdrop. tintFor builds on it,
 * picks an alpha and passes it with the hue to ShaderUtils.tintColor. equals and hashCode cover
 * all five fields, so two looks with the same settings compare equal.
 */
package unnamed;

/**
 * Look of the glass surface: rendering style, light or dark, the kind of backdrop behind the
 * glass, and the accent hue. Plain backdrops get no glass; clear glass over video turns frosted.
 */
public final class GlassLook {

    public final GlassMode style;

    public final boolean dark;

    public final MediaKind backdrop;

    public final int hue;

    public final boolean coloured;

    public GlassLook(GlassMode style, boolean dark, MediaKind backdrop, int hue, boolean coloured) {
        this.style = style;
        this.dark = dark;
        this.backdrop = backdrop;
        this.hue = hue;
        this.coloured = coloured;
    }

    public final GlassMode effectiveStyle() {
        // Null means no glass at all, and tintFor then returns 0.
        if (backdrop == MediaKind.PLAIN) return null;
        return (backdrop == MediaKind.VIDEO && style == GlassMode.CLEAR) ? GlassMode.FROSTED : style;
    }

    public final int tintFor(boolean tinted) {
        GlassMode h = effectiveStyle();
        if (h == null) return 0;
        // Surface alpha is used for tinted requests in light mode. In dark mode it is used only
        // when the look is not coloured and the style is not CLEAR; otherwise base alpha applies.
        boolean useSurface = tinted && (!dark || (!coloured && h != GlassMode.CLEAR));
        // Dark mode scales alpha by 9/8 with integer truncation, e.g. 60 becomes 540/8 = 67; light
        // mode keeps it unchanged.
        int alpha = (useSurface ? h.surfaceAlpha : h.baseAlpha) * (dark ? 9 : 8) / 8;
        return ShaderUtils.tintColor(hue, alpha, dark);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GlassLook)) return false;
        GlassLook o = (GlassLook) other;
        if (style != o.style) return false;
        if (dark != o.dark) return false;
        if (backdrop != o.backdrop) return false;
        if (hue != o.hue) return false;
        if (coloured != o.coloured) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int h = style == null ? 0 : style.hashCode();
        h = (h * 31) + Boolean.hashCode(dark);
        h = (h * 31) + backdrop.hashCode();
        h = (h * 31) + Integer.hashCode(hue);
        h = (h * 31) + Boolean.hashCode(coloured);
        return h;
    }

    @Override
    public final String toString() {
        return "GlassLook(style=" + style + ", dark=" + dark + ", backdrop=" + backdrop + ", hue=" + hue + ", coloured=" + coloured + ")";
    }
}
