/*
 * Completes a wallpaper preview: it clears the activity's previewPending flag, applies the preview
 * from the captured pixels and bitmaps, and then uses up any pending iconStyle pair.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import dev.plume.MainActivity;

public final class ImageApplier implements Runnable {
    public final MainActivity activity;
    public final int[] pixels;
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final Bitmap bitmap2;
    public final Bitmap bitmap3;
    public final int index;

    public ImageApplier(MainActivity mainActivity, int[] iArr, Bitmap bitmap, ImageView imageView, Bitmap bitmap2, Bitmap bitmap3, int index) {
        this.activity = mainActivity;
        this.pixels = iArr;
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.bitmap2 = bitmap2;
        this.bitmap3 = bitmap3;
        this.index = index;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // The flag is cleared before the destroyed check, so it is reset even when nothing is
        // applied.
        mainActivity.previewPending = false;
        if (!mainActivity.isDestroyed()) {
            MainActivity.applyWallpaperPreview(mainActivity, this.pixels, this.bitmap, this.imageView, this.bitmap2, this.bitmap3, this.index);
            Pair pair = mainActivity.iconStyle;
            if (pair != null) {
                String str = (String) pair.first;
                Bitmap bitmap = (Bitmap) pair.second;
                // The pair is cleared before use, so it is applied at most once.
                mainActivity.iconStyle = null;
                // The bitmap is applied only if its key still matches the wallpaper preference for
                // the current darkTheme. Otherwise it is recycled and null is applied instead.
                if (MediaUtils.safeEquals(str, mainActivity.getWallpaperPref(mainActivity.darkTheme))) {
                    mainActivity.applyPendingBitmap(bitmap);
                } else {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    mainActivity.applyPendingBitmap((Bitmap) null);
                }
            }
        }
    }
}
