/*
 * Applies a finished wallpaper load to the activity's image view, dropping the result when the
 * activity is gone or a newer load has begun. It records the photo id and derived glass hue in
 * preferences and recreates the activity when the theme flag has flipped. It then either
 * crossfades from the current image to the full bitmap, finishing with an ImageApplier posted
 * after the fade, or applies the preview at once through applyWallpaperPreview. Video wallpapers
 * also get a thumbnail task on the I/O executor and have their file loaded into the video player.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.provider.Settings;
import android.widget.ImageView;

import dev.plume.MainActivity;

import java.io.File;

public final class WallpaperApplyTask implements Runnable {

    public final MainActivity activity;

    public final int requestId;

    public final Long photoId;

    public final Bitmap lightBitmap;

    public final Bitmap wallpaperBitmap;

    public final Bitmap fullBitmap;

    public final ImageView imageView;

    public final boolean isVideo;

    public final String wallpaperUri;

    public final boolean fullRes;

    public final int[] origin;

    public final Bitmap previewBitmap;

    public WallpaperApplyTask(MainActivity activity, int requestId, Long photoId, Bitmap lightBitmap, Bitmap wallpaperBitmap, Bitmap fullBitmap, ImageView imageView, boolean isVideo, String wallpaperUri, boolean fullRes, int[] origin, Bitmap previewBitmap) {
        this.activity = activity;
        this.requestId = requestId;
        this.photoId = photoId;
        this.lightBitmap = lightBitmap;
        this.wallpaperBitmap = wallpaperBitmap;
        this.fullBitmap = fullBitmap;
        this.imageView = imageView;
        this.isVideo = isVideo;
        this.wallpaperUri = wallpaperUri;
        this.fullRes = fullRes;
        this.origin = origin;
        this.previewBitmap = previewBitmap;
    }

    @Override
    public final void run() {
        MainActivity activity2 = activity;
        Bitmap bitmap = wallpaperBitmap;
        SynchronizedLazy lazy = activity2.prefsHolder;
        if (!activity.isDestroyed()) {
            int loadGeneration = activity.activeRowIndex;
            // activeRowIndex acts as the load generation: any mismatch with requestId means this
            // result is stale and nothing is applied.
            if (!(requestId != loadGeneration)) {
                if (photoId != null && lightBitmap != null) {
                    long prevLit = activity.getPrefs().getLong("wp_photo_light", -1L);
                    long j = photoId;
                    // The preference is written only when the id differs from the stored one; the
                    // -1 default covers a missing entry.
                    if (j != prevLit) {
                        activity.getPrefs().edit().putLong("wp_photo_light", j).apply();
                    }
                }
                activity.wallpaperBitmap = bitmap;
                activity.hiddenItems = CollectionUtils.listOfNullable(bitmap);
                if (bitmap != null) {
                    SharedPreferences.Editor editor = activity.getPrefs().edit();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // All pixels are copied so they can be averaged into glass_hue; a 1920x1080
                    // bitmap needs 2,073,600 ints.
                    int[] iArr = new int[width * height];
                    bitmap.getPixels(iArr, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    editor.putInt("glass_hue", ShaderUtils.averageColor(iArr)).apply();
                }
                // When the theme flag no longer matches darkTheme and no wallpaper is showing,
                // recreate rebuilds the activity. The rest is skipped, since it would style views
                // that are about to be replaced.
                if (activity.isPrefFlagSet() != activity.darkTheme && !activity.isWallpaperShown()) {
                    activity.recreate();
                    return;
                }
                activity.applyAccentColors();

                // Only a full-resolution 3840x2160 frame is passed on as the UHD bitmap.
                Bitmap uhdBitmap;
                if (fullBitmap != null && fullRes && fullBitmap.getWidth() == 3840 && fullBitmap.getHeight() == 2160) {
                    uhdBitmap = fullBitmap;
                } else {
                    uhdBitmap = null;
                }
                // The renderer's last frame, if there is one, serves as the crossfade start when
                // the view holds no drawable.
                Bitmap bitmap3 = ((SurfaceRenderer) lazy.getValue()).frame;
                Drawable currentDrawable = imageView.getDrawable();
                // Start layer order is the view's drawable, then the renderer frame, then the
                // background colour. The colour is kept only for a file: wallpaper that is already
                // shown, and null disables the crossfade.
                if (currentDrawable == null) {
                    currentDrawable = null;
                    if (bitmap3 != null) {
                        currentDrawable = new BitmapDrawable(activity.getResources(), bitmap3);
                    }
                    if (currentDrawable == null) {
                        currentDrawable = new ColorDrawable(activity.backgroundColor);
                        if (!(wallpaperUri.startsWith("file:") && activity.isWallpaperShown())) {
                            currentDrawable = null;
                        }
                    }
                }
                // The video thumbnail is produced on ioExecutor with the same requestId.
                if (isVideo && bitmap != null) {
                    activity.ioExecutor.execute(new ThumbnailTask(activity, wallpaperUri, bitmap, requestId));
                }
                // Duration follows the system animator scale: 1.0 gives 800 ms, 0.5 gives 400 ms,
                // and 0 (animations off) gives 0, which takes the direct path.
                int transitionMs = (int) (Settings.Global.getFloat(activity.getContentResolver(), "animator_duration_scale", 1.0f) * 800.0f);

                if (currentDrawable != null && fullBitmap != null && transitionMs > 0) {
                    Resources resources = activity.getResources();
                    Drawable[] layers = new Drawable[]{currentDrawable, new BitmapDrawable(resources, fullBitmap)};
                    TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
                    // Cross-fade mode fades the first layer out while the second fades in, so
                    // transparent areas of the full bitmap do not show the old image.
                    transitionDrawable.setCrossFadeEnabled(true);
                    imageView.setImageDrawable(transitionDrawable);
                    if (bitmap3 != null) {
                        ((SurfaceRenderer) lazy.getValue()).clear();
                    }

                    activity.bookmarkedOnly = true;
                    transitionDrawable.startTransition(transitionMs);
                    // The ImageApplier fires when the fade ends and receives the same arguments
                    // that applyWallpaperPreview gets on the direct path.
                    activity.mainHandler.postDelayed(new ImageApplier(activity, origin, previewBitmap, imageView, fullBitmap, uhdBitmap, requestId), transitionMs);
                    if (isVideo) {
                        VideoWallpaperPlayer player = activity.videoWallpaper;
                        if (player != null) {
                            // The file lives in the app's external wallpapers folder with the
                            // video: prefix removed, e.g. video:clip.mp4 maps to
                            // wallpapers/clip.mp4.
                            File wallpapersDir = new File(activity.getExternalFilesDir("wallpapers"), Strings.removePrefix(wallpaperUri, "video:"));
                            player.loadVideo(wallpapersDir, activity.connected);
                            return;
                        }
                        // A video wallpaper requires videoWallpaper to be assigned; otherwise an
                        // uninitialized-property error is raised.
                        MediaUtils.throwUninitializedProperty("videoWallpaper");
                        throw null;
                    }
                    return;
                }
                // Direct path, taken when there is no start drawable, no full bitmap or a zero
                // duration.
                MainActivity.applyWallpaperPreview(activity, origin, previewBitmap, imageView, fullBitmap, uhdBitmap, requestId);
                if (isVideo) {
                    VideoWallpaperPlayer player = activity.videoWallpaper;
                    if (player != null) {
                        File wallpapersDir2 = new File(activity.getExternalFilesDir("wallpapers"), Strings.removePrefix(wallpaperUri, "video:"));
                        player.loadVideo(wallpapersDir2, activity.connected);
                        return;
                    }
                    MediaUtils.throwUninitializedProperty("videoWallpaper");
                    throw null;
                }
            }
        }
    }
}
