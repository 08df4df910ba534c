/*
 * Delivers a decoded bitmap for one wallpaper request back to the activity. The bitmap is recycled
 * and dropped if the activity is destroyed or a newer request has replaced this one. Otherwise a
 * null bitmap shows an "unavailable" toast, and a real one is saved through applyWallpaperPrefs
 * before the picker is shown again.
 */
package unnamed;

import android.graphics.Bitmap;

import dev.plume.MainActivity;
import dev.plume.R;


public final class WallpaperApplyRunnable implements Runnable {
    public final MainActivity activity;
    public final int requestId;
    /**
     * Shared counter holding the id of the latest request. This runnable's result counts only
     * while it still equals requestId.
     */
    public final IntHolder currentRequest;
    public final Bitmap bitmap;
    public final boolean enabled;
    public final String wallpaperKey;

    public WallpaperApplyRunnable(MainActivity mainActivity, int requestId, IntHolder intHolder, Bitmap bitmap, boolean enabled, String wallpaperKey) {
        this.activity = mainActivity;
        this.requestId = requestId;
        this.currentRequest = intHolder;
        this.bitmap = bitmap;
        this.enabled = enabled;
        this.wallpaperKey = wallpaperKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Example: requests 3 and 4 start and the holder now reads 4. When request 3's runnable
        // arrives, it recycles its bitmap and returns.
        if (mainActivity.isDestroyed() || this.requestId != this.currentRequest.value) {
            if (bitmap != null) {
                bitmap.recycle();
                return;
            }
            return;
        }
        if (bitmap == null) {
            ResourceUtils.toastResource(mainActivity, R.string.wall_photo_unavailable, mainActivity, 4);
        } else {
            // The prefs are written before showWallpaperPicker, so the picker opens after the new
            // bitmap is saved.
            MainActivity.applyWallpaperPrefs(mainActivity, this.wallpaperKey, null, null, bitmap, 12);
            mainActivity.showWallpaperPicker(this.wallpaperKey, this.enabled);
        }
    }
}
