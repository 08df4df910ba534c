/*
 * Shows a loaded picture in its view on the main thread, unless the view was given another key
 * meanwhile.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapApplyTask implements Runnable {
    public final ImageView view;
    public final String key;
    public final Bitmap bitmap;
    public final int kind;

    public BitmapApplyTask(ImageView view, String key, Bitmap bitmap, int kind) {
        this.view = view;
        this.key = key;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (MediaUtils.safeEquals(view.getTag(), key)) {
            view.setImageBitmap(bitmap);
        }
    }
}
