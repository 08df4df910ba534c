/*
 * The glass panel painted behind a GlassBox: a translucent rounded rectangle with a thin light
 * edge, 16 dp corners.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BitmapListener extends Drawable {
    public final View owner;
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint edge;
    public final RectF rect = new RectF();
    public final Matrix gradient = new Matrix();

    public BitmapListener(View owner) {
        this.owner = owner;
        float density = owner.getResources().getDisplayMetrics().density;
        // White with alpha 0x47, so the panel stays see-through; setAlpha scales against the same
        // 0x47 so that this base translucency is kept.
        fill.setColor(0x47FFFFFF);
        edge = ShaderUtils.gradientStrokePaint(density, false);
    }

    @Override
    public final void draw(Canvas canvas) {
        float radius = 16f * owner.getResources().getDisplayMetrics().density;
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, fill);
        // Pulls the edge path half a pixel inward so that a stroke centred on it stays more within
        // the bounds.
        rect.inset(0.5f, 0.5f);
        // setScale resets the reused matrix, so the translate below never adds up across draws;
        // the height is kept at least 1 so empty bounds give no zero scale.
        gradient.setScale(1f, Math.max(1f, rect.height()));
        gradient.postTranslate(0f, rect.top);
        // The edge gradient is stretched over the rect's height and placed at its top, so it
        // follows the panel wherever it is drawn.
        edge.getShader().setLocalMatrix(gradient);
        canvas.drawRoundRect(rect, radius, radius, edge);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Scales the given alpha into the fill's range: 255 gives 0x47 (71), and 128 gives
        // 128*71/255 = 35; the edge keeps its alpha.
        fill.setAlpha(alpha * 0x47 / 255);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // Only the fill takes the filter; the edge keeps its own look.
        fill.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
