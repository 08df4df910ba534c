/*
 * A mutable cache record for a shader built from a weakly held source at a given scale, optionally
 * circular. The two rects are allocated once and reused. The bitmap, shaders, size, dirty flag and
 * timestamp are filled in and updated by callers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;

import java.lang.ref.WeakReference;

public final class ShaderCache {
    public final WeakReference source;
    public final float scale;
    public final boolean circular;
    public final Rect srcRect;
    public final Rect dstRect;
    public Bitmap bitmap;
    public BitmapShader shader;
    public BitmapShader scaledShader;
    public WeakReference boundRef;
    public boolean dirty;
    public int width;
    public int height;
    public long timestamp;

    public ShaderCache(WeakReference source, float scale, boolean circular) {
        this.source = source;
        this.scale = scale;
        this.circular = circular;
        this.srcRect = new Rect();
        this.dstRect = new Rect();
    }
}
