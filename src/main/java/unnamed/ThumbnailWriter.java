/*
 * Turns an image file into a fixed-size PNG thumbnail and stores it at a path derived from the
 * activity, cache key and orientation flag. addFile first checks the image header, then decodes a
 * subsampled copy. It applies the EXIF orientation, draws the result onto a 960x540 or 512x512
 * canvas and writes it through an AtomicFile. The shared running flag is read before any work and
 * again before the write is committed, so clearing it elsewhere abandons the result. On success a
 * ViewTask is posted to the activity's handler and resultPath is returned; every failure returns
 * null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AtomicFile;
import android.widget.TextView;

import dev.plume.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThumbnailWriter implements UploadCallback {
    public final MainActivity activity;
    public final String cacheKey;
    public final boolean landscape;
    public final String resultPath;
    /**
     * Shared flag; the same instance is also handed to the posted ViewTask.
     */
    public final AtomicBoolean running;
    public final TextView view;

    public ThumbnailWriter(AtomicBoolean atomicBoolean, boolean landscape, MainActivity mainActivity, String cacheKey, String resultPath, TextView textView) {
        this.running = atomicBoolean;
        this.landscape = landscape;
        this.activity = mainActivity;
        this.cacheKey = cacheKey;
        this.resultPath = resultPath;
        this.view = textView;
    }

    @Override // unnamed.UploadCallback
    public final Object addFile(Object obj, Object obj2) {
        Bitmap bitmapRotated;
        Bitmap thumbnail;
        File file = (File) obj;
        MainActivity mainActivity = this.activity;
        String cacheKey = this.cacheKey;
        file.getClass();
        AtomicBoolean atomicBoolean = this.running;
        if (!atomicBoolean.get()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions and MIME type without allocating pixels, so oversized or
        // unsupported files are rejected cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        boolean landscape = this.landscape;
        // Rejects sides outside 1..8192, more than 32,000,000 pixels, or any type but PNG, JPEG or
        // WebP; an unreadable header leaves width at -1 and fails the first test.
        if (1 > width || width >= 8193 || 1 > height || height >= 8193 || (long) width * height > 32000000L || !SetUtils.setOf(new String[]{"image/png", "image/jpeg", "image/webp"}).contains(options.outMimeType)) {
            thumbnail = null;
        } else {
            int i3 = 1;
            // Finds the smallest power of two that brings the longer side to 1024 or less;
            // 4000x3000 tries 1 and 2, then stops at 4, giving about 1000x750.
            while (Math.max(width, height) / i3 > 1024) {
                i3 *= 2;
            }
            String path = file.getPath();
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = i3;
            Bitmap decoded = BitmapFactory.decodeFile(path, options2);
            if (decoded == null) {
                thumbnail = null;
            } else {
                bitmapRotated = decoded;
                try {
                    int orientation = 1;
                    try {
                        // A missing or unreadable EXIF block keeps orientation 1, which leaves the
                        // matrix at identity.
                        orientation = new ExifInterface(file.getPath()).getAttributeInt("Orientation", 1);
                    } catch (IOException unused) {
                    }
                    Matrix matrix = new Matrix();
                    // EXIF orientations 2 to 8 map to the mirror and rotation that show the image
                    // upright; any other value leaves the matrix unchanged.
                    switch (orientation) {
                        case 2:
                            matrix.setScale(-1.0f, 1.0f);
                            break;
                        case 3:
                            matrix.setRotate(180.0f);
                            break;
                        case 4:
                            matrix.setScale(1.0f, -1.0f);
                            break;
                        case 5:
                            matrix.setRotate(90.0f);
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 6:
                            matrix.setRotate(90.0f);
                            break;
                        case 7:
                            matrix.setRotate(270.0f);
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 8:
                            matrix.setRotate(270.0f);
                            break;
                    }
                    // A copy is made only when a transform is needed, which is why cleanup
                    // compares against decoded before recycling.
                    bitmapRotated = matrix.isIdentity() ? decoded : Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                    bitmapRotated.getClass();
                    int targetWidth = landscape ? 960 : 512;
                    int targetHeight = landscape ? 540 : 512;
                    // Landscape uses the larger ratio so the image covers 960x540 and the overflow
                    // is cropped: 1000x750 scales by 0.96 to 960x720 and loses 90 px at top and
                    // bottom. Square uses the smaller ratio, so 1000x750 fits as 512x384 with 64
                    // px transparent bands.
                    float scale = landscape ? Math.max((float) targetWidth / bitmapRotated.getWidth(), (float) targetHeight / bitmapRotated.getHeight()) : Math.min((float) targetWidth / bitmapRotated.getWidth(), (float) targetHeight / bitmapRotated.getHeight());
                    float scaledWidth = bitmapRotated.getWidth() * scale;
                    float scaledHeight = bitmapRotated.getHeight() * scale;
                    Bitmap canvasBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                    canvasBitmap.getClass();
                    // The destination rectangle is centred on the canvas; Paint flag 2 enables
                    // bitmap filtering for a smoother resample.
                    new Canvas(canvasBitmap).drawBitmap(bitmapRotated, null, new RectF((targetWidth - scaledWidth) / 2.0f, (targetHeight - scaledHeight) / 2.0f, (targetWidth + scaledWidth) / 2.0f, (targetHeight + scaledHeight) / 2.0f), new Paint(2));
                    if (bitmapRotated != decoded) {
                        bitmapRotated.recycle();
                    }
                    decoded.recycle();
                    thumbnail = canvasBitmap;
                } catch (Throwable th) {
                    // On any exception the intermediate bitmaps are still recycled before
                    // rethrowing.
                    if (bitmapRotated != decoded) {
                        bitmapRotated.recycle();
                    }
                    decoded.recycle();
                    throw th;
                }
            }
        }
        if (thumbnail == null) {
            return null;
        }
        boolean written = false;
        try {
            File target = PictureFiles.pictureFile(mainActivity, cacheKey, landscape);
            AtomicFile atomicFile = new AtomicFile(target);
            FileOutputStream stream = null;
            try {
                stream = atomicFile.startWrite();
            } catch (IOException unused2) {
            }
            if (stream != null) {
                // Commits only if PNG encoding succeeds and the flag is still set; otherwise
                // failWrite discards the new data and any earlier file at the target stays as it
                // was.
                if (thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream) && atomicBoolean.get()) {
                    atomicFile.finishWrite(stream);
                    written = true;
                } else {
                    atomicFile.failWrite(stream);
                }
            }
        } finally {
            // The canvas bitmap is recycled on every path once encoding is done.
            thumbnail.recycle();
        }
        if (!written) {
            return null;
        }
        mainActivity.handler.post(new BackgroundTask(atomicBoolean, mainActivity, this.view, 10));
        return this.resultPath;
    }
}
