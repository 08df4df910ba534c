/*
 * Drawing helpers of the glass look: the size of a glass capture, the warped grid a lens draws its
 * capture through, letterboxing into the 320x180 sample, glass tint colours from a hue, a grain
 * shader, the outline paints and the average hue of a picture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Random;

public final class ShaderUtils {
    /** Cells per side of the lens grid. */
    private static final int GRID = 24;
    /** Vertex indices of the lens grid: two triangles for each of its 24 x 24 cells. */
    public static final short[] GRID_TRIANGLES = new short[GRID * GRID * 6];

    static {
        int i = 0;
        for (int y = 0; y < GRID; y++) {
            for (int x = 0; x < GRID; x++) {
                short topLeft = (short) (y * (GRID + 1) + x);
                short bottomLeft = (short) (topLeft + GRID + 1);
                GRID_TRIANGLES[i++] = topLeft;
                GRID_TRIANGLES[i++] = (short) (topLeft + 1);
                GRID_TRIANGLES[i++] = bottomLeft;
                GRID_TRIANGLES[i++] = (short) (topLeft + 1);
                GRID_TRIANGLES[i++] = (short) (bottomLeft + 1);
                GRID_TRIANGLES[i++] = bottomLeft;
            }
        }
    }

    /** The capture size for a glass area of w x h: a quarter of it, an eighth with over two areas. */
    public static Pair scaledSize(int w, int h, int sources) {
        int divisor = sources > 2 ? 8 : 4;
        return new Pair(Math.max(1, w / divisor), Math.max(1, h / divisor));
    }

    /**
     * The vertices (in a w x h bitmap) and texture coordinates (in the source bitmap) of the lens
     * grid: the area with centre (cx, cy) and half-extents (hx, hy) in view space, seen through a
     * lens that bends its edges slightly inwards. scaleX and scaleY turn view space into source
     * space.
     */
    public static Pair warpGrid(int w, int h, float cx, float cy, float hx, float hy, float scaleX, float scaleY) {
        int count = (GRID + 1) * (GRID + 1) * 2;
        float[] vertices = new float[count];
        float[] texCoords = new float[count];
        int i = 0;
        for (int y = 0; y <= GRID; y++) {
            for (int x = 0; x <= GRID; x++) {
                float u = (float) x / GRID * 2f - 1f;
                float v = (float) y / GRID * 2f - 1f;
                float r2 = Math.min(1f, (u * u + v * v) / 2f);
                float bend = 1f - 0.12f * r2;
                vertices[i] = (u + 1f) / 2f * w;
                vertices[i + 1] = (v + 1f) / 2f * h;
                texCoords[i] = (cx + u * bend * hx) * scaleX;
                texCoords[i + 1] = (cy + v * bend * hy) * scaleY;
                i += 2;
            }
        }
        return new Pair(vertices, texCoords);
    }

    /** Where a w x h picture lies when fitted, centred, into 320 x 180: left, top, right, bottom. */
    public static float[] letterboxRect(int w, int h) {
        float scale = Math.min(320f / w, 180f / h);
        float width = w * scale;
        float height = h * scale;
        float left = (320f - width) / 2f;
        float top = (180f - height) / 2f;
        return new float[]{left, top, left + width, top + height};
    }

    /** A solid colour of the hue that stands out on glass: light for a dark look, dark otherwise. */
    public static Integer contrastingColor(int hue, boolean light) {
        return Color.HSVToColor(new float[]{hue, 0.35f, light ? 0.92f : 0.28f});
    }

    /** The glass tint of a hue at the given alpha, darker for a dark look. */
    public static int tintColor(int hue, int alpha, boolean dark) {
        int color = Color.HSVToColor(new float[]{hue, 0.18f, dark ? 0.16f : 0.96f});
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0xFFFFFF);
    }

    /** A faint repeating grain that keeps glass from looking flat. */
    public static Shader noiseShader() {
        Random random = new Random(7L);
        int size = 64;
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            int grey = random.nextInt(256);
            pixels[i] = Color.argb(14, grey, grey, grey);
        }
        Bitmap grain = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        return new BitmapShader(grain, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /** The stroke of a glass outline, lit from the top: a soft wide glow or a thin edge. */
    public static Paint gradientStrokePaint(float density, boolean glow) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((glow ? 3f : 1f) * density);
        paint.setShader(new LinearGradient(0f, 0f, 0f, 1f,
                new int[]{0xFFFFFFFF, 0x33FFFFFF, 0x80FFFFFF}, new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP));
        return paint;
    }

    /** Draws the glow and then the edge around bounds, their gradients mapped by gradientMatrix. */
    public static void drawOutlinedRoundRect(Canvas canvas, RectF bounds, float rx, float ry, Matrix gradientMatrix,
                                             Paint glow, Paint outline) {
        for (Paint paint : new Paint[]{glow, outline}) {
            Shader shader = paint.getShader();
            if (shader != null) {
                shader.setLocalMatrix(gradientMatrix);
            }
            canvas.drawRoundRect(bounds, rx, ry, paint);
        }
    }

    /** The hue, 0 to 359, of the average colour of the pixels. */
    public static int averageColor(int[] pixels) {
        long red = 0;
        long green = 0;
        long blue = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        int n = Math.max(1, pixels.length);
        float[] hsv = new float[3];
        Color.RGBToHSV((int) (red / n), (int) (green / n), (int) (blue / n), hsv);
        return (int) hsv[0];
    }
}
