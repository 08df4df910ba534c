/*
 * Runs on a worker thread. For each (ShaderCache, Rect) pair it warps that region of the source
 * bitmap into a new bitmap through a vertex mesh from ShaderUtils, and collects (entry, rect,
 * bitmap) triples. Before each entry it rechecks the host's generation, so outdated work stops
 * early. The finally block always posts the collected list, the failure flag and the original
 * parameters to BlurLensView.applyFrame on the host's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;

import java.util.ArrayList;

/**
 * Renders the warped glass bitmaps for each entry off the main thread and
 * posts the results back to the host view. Stops early once the host's
 * generation no longer matches the requested one.
 */
public final class GlassCacheTask implements Runnable {
    public final ArrayList entries;
    public final BlurLensView host;
    /**
     * The generation the host had when the task was created, compared with host.generation to
     * detect an outdated request.
     */
    public final int version;
    public final ArrayList sources;
    public final Bitmap source;
    public final int width;
    public final int height;

    public GlassCacheTask(ArrayList entries, BlurLensView host, int version, ArrayList sources, Bitmap source, int width, int height) {
        this.entries = entries;
        this.host = host;
        this.version = version;
        this.sources = sources;
        this.source = source;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        ArrayList list = new ArrayList();
        // Set on any failure, so applyFrame can tell a complete list from one cut short by an
        // error.
        BooleanHolder flag = new BooleanHolder();
        try {
            try {
                int size = entries.size();
                int i = 0;
                while (i < size) {
                    Object o = entries.get(i);
                    i++;
                    Pair pair = (Pair) o;
                    ShaderCache entry = (ShaderCache) pair.first;
                    Rect rect = (Rect) pair.second;
                    // Checked before each entry is rendered, so bitmaps already finished are kept
                    // and still posted when the generation moves on.
                    if (host.generation != version) {
                        break;
                    }
                    // ShaderUtils.scaledSize derives the output size from the rect's size and the
                    // number of sources.
                    Pair dims = ShaderUtils.scaledSize(rect.width(), rect.height(), sources.size());
                    int w = ((Number) dims.first).intValue();
                    int h = ((Number) dims.second).intValue();
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    // Passes the rect's centre and half-extents plus the ratio of source size to
                    // view size. For example, a 540-wide source for a 1080-wide view gives 0.5.
                    Pair grid = ShaderUtils.warpGrid(w, h, rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2.0F, rect.height() / 2.0F, (float) source.getWidth() / width, (float) source.getHeight() / height);
                    float[] vertices = (float[]) grid.first;
                    float[] texCoords = (float[]) grid.second;
                    // Flag 2 is Paint.FILTER_BITMAP_FLAG, which gives filtered sampling. CLAMP
                    // extends the edge pixels wherever the mesh samples outside the source.
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    Shader.TileMode mode;
                    paint.setShader(new BitmapShader(source, mode = Shader.TileMode.CLAMP, mode));
                    new Canvas(bitmap).drawVertices(Canvas.VertexMode.TRIANGLES, vertices.length, vertices, 0, texCoords, 0, null, 0, ShaderUtils.GRID_TRIANGLES, 0, 3456, paint);
                    list.add(new Triple(entry, rect, bitmap));
                }
            } catch (Exception exc) {
                flag.value = true;
                Log.w("Plume", "glass cache failed", exc);
            }
        } catch (OutOfMemoryError ex) {
            // Mark the cache as failed and log instead of crashing the worker thread.
            flag.value = true;
            Log.w("Plume", "glass cache memory exhausted");
        } finally {
            // Runs whether the loop finished, stopped on a new generation or failed, so the host
            // always gets a result for this version.
            host.post(() -> BlurLensView.applyCaptures(host, version, source, width, height, sources, flag, list));
        }
    }
}
