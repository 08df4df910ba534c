/*
 * Runs one of two jobs, fixed by which constructor built the task. Mode 0 loads a wallpaper
 * preview bitmap: first from the activity's LruCache under the cache key, otherwise by decoding
 * from a source picked by the spec's prefix. It then caches the bitmap and posts it to the main
 * thread for the ImageView. Mode 1 runs after a video download and, unless the AtomicBoolean is
 * set or the activity is destroyed, opens the video picker or reports failure. Fields hold
 * different types per mode, so each branch casts them back.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** Loads wallpaper previews (mode 0) or finishes a video download (mode 1). */
public final class WallpaperTask implements Runnable {
    public final int mode;
    /**
     * Mode 0 holds the cache key string, which may be null; mode 1 holds the AtomicBoolean.
     */
    public final Serializable key;
    /**
     * Mode 0 holds the wallpaper spec string; mode 1 holds the downloaded file.
     */
    public final Object target;
    public final MainActivity activity;
    /**
     * In mode 0, passed to getWallpaperPref as the theme flag. In mode 1, true opens the video
     * picker and false reports failure.
     */
    public final boolean flag;
    /**
     * Picks the preview resolution in mode 0 and is passed to showVideoPicker in mode 1.
     */
    public final boolean highQuality;
    /**
     * Mode 0 holds the target ImageView; mode 1 holds the ValueSupplier that is called on failure.
     */
    public final Object view;

    public WallpaperTask(String key, String target, MainActivity mainActivity, boolean z, boolean z2, ImageView imageView) {
        this.mode = 0;
        this.key = key;
        this.target = target;
        this.activity = mainActivity;
        this.flag = z;
        this.highQuality = z2;
        this.view = imageView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                String key = (String) this.key;
                String target = (String) this.target;
                LruCache appImageLoader = activity.appImageLoader;
                ImageView imageView = (ImageView) this.view;
                Bitmap bitmap = null;
                // A null cache key skips both the cache lookup and the later put, so that preview
                // is decoded every time.
                if (key != null) {
                    bitmap = (Bitmap) appImageLoader.get(key);
                }
                if (bitmap == null) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes at 1/4 of each side for high quality and 1/16 otherwise. A
                        // 3840x2160 image gives 960x540 or 240x135.
                        options.inSampleSize = !highQuality ? 16 : 4;
                        // bing and shows load fixed files. file:, pack: and video: name a file
                        // after the prefix in their folders, photo: carries a media id, and
                        // folder: picks a photo from a media bucket.
                        if (MediaUtils.safeEquals(target, "bing")) {
                            bitmap = BitmapFactory.decodeFile(BingWallpaper.getImageFile(activity).getPath(), options);
                        } else if (MediaUtils.safeEquals(target, "shows")) {
                            bitmap = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "shows-hd.jpg").getPath(), options);
                        } else if (StringUtils.hasPrefix(target, "file:")) {
                            bitmap = BitmapFactory.decodeFile(new File(activity.getExternalFilesDir("wallpapers"), Strings.removePrefix(target, "file:")).getPath(), options);
                        } else if (target.startsWith("pack:")) {
                            bitmap = BitmapFactory.decodeFile(new File(activity.wallpaperPackDir(), Strings.removePrefix(target, "pack:")).getPath(), options);
                        } else if (target.startsWith("video:")) {
                            File file = new File(activity.getExternalFilesDir("wallpapers"), Strings.removePrefix(target, "video:"));
                            // A missing video file leaves bitmap null.
                            File file2 = file.isFile() ? file : null;
                            if (file2 != null) {
                                Bitmap poster = activity.extractVideoPoster(file2);
                                if (poster != null) {
                                    int i2 = highQuality ? 480 : 160;
                                    // Scales the poster frame to 480 or 160 pixels wide while
                                    // keeping the aspect ratio, with a height of at least 1. A
                                    // 1920x1080 frame at 160 wide gives 160x90.
                                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(poster, i2, Math.max(1, (poster.getHeight() * i2) / poster.getWidth()), true);
                                    // createScaledBitmap can return the same bitmap when the size
                                    // already matches, so only a distinct original is recycled.
                                    if (createScaledBitmap != poster) {
                                        poster.recycle();
                                    }
                                    bitmap = createScaledBitmap;
                                }
                            }
                        } else if (target.startsWith("photo:")) {
                            // The id is the text after the first colon, so photo:42 gives 42. Text
                            // that doesn't parse leaves bitmap null.
                            Number photoId = IntParser.parseLongOrNull(Strings.substringAfter(target, ':', target));
                            if (photoId != null) {
                                bitmap = activity.loadThumbnail(photoId.longValue(), highQuality);
                            }
                        } else if (target.startsWith("folder:")) {
                            ContentResolver contentResolver = activity.getContentResolver();
                            List bucketMediaIds = MiscUtilsKt.getBucketMediaIds(contentResolver, target);
                            // The photo selection and the stored wp_photo_light id count only when
                            // this folder is the current wallpaper for the theme flag.
                            boolean equals = target.equals(activity.getWallpaperPref(this.flag));
                            Set selected;
                            if (equals) {
                                selected = activity.getSelectedPhotos();
                            } else {
                                selected = EmptySets.INSTANCE;
                            }
                            long wpPhotoLight = activity.getPrefs().getLong("wp_photo_light", -1L);
                            Number number = wpPhotoLight;
                            // The stored id is kept only for the current folder, and only while
                            // the folder's media ids still contain it.
                            if (!equals || !bucketMediaIds.contains(wpPhotoLight)) {
                                number = null;
                            }
                            // Otherwise take the first photo of the folder that is in the selection
                            if (number == null) {
                                Iterator it = bucketMediaIds.iterator();
                                Object object;
                                while (true) {
                                    if (!it.hasNext()) {
                                        object = null;
                                        break;
                                    }
                                    object = it.next();
                                    long longValue = ((Number) object).longValue();
                                    // An empty selection accepts the folder's first photo. If no
                                    // photo matches, number stays null and no bitmap is loaded.
                                    if (selected.isEmpty() || selected.contains(longValue)) {
                                        break;
                                    }
                                }
                                number = (Long) object;
                            }
                            if (number != null) {
                                bitmap = activity.loadThumbnail(number.longValue(), highQuality);
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
                // Only a bitmap that was found or decoded is cached and posted. Any failure,
                // including an exception swallowed above, leaves the ImageView untouched.
                if (bitmap != null && key != null) {
                    appImageLoader.put(key, bitmap);
                }
                if (bitmap != null) {
                    // The bitmap is posted to the main handler as BackgroundTask mode 6, since the
                    // ImageView is set from there.
                    activity.mainHandler.post(new BackgroundTask(6, activity, imageView, bitmap));
                }
                return;
            }
            default: {
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.key;
                File file3 = (File) this.target;
                ValueSupplier supplier = (ValueSupplier) this.view;
                // Nothing happens once the AtomicBoolean is true or the activity is destroyed: no
                // picker and no error message.
                if (!atomicBoolean.get() && !activity.isDestroyed()) {
                    if (this.flag) {
                        activity.showVideoPicker(this.highQuality, file3, supplier);
                    } else {
                        String string = activity.getString(R.string.video_download_failed);
                        // On failure the video_download_failed text is shown through showSwitch
                        // with 4, and then the supplier's get is called.
                        MainActivity.showSwitch(activity, 4, string);
                        supplier.get();
                    }
                }
                return;
            }
        }
    }

    public WallpaperTask(AtomicBoolean atomicBoolean, MainActivity mainActivity, boolean z, boolean z2, File file, ValueSupplier supplier) {
        this.mode = 1;
        this.key = atomicBoolean;
        this.activity = mainActivity;
        this.flag = z;
        this.highQuality = z2;
        this.target = file;
        this.view = supplier;
    }
}
