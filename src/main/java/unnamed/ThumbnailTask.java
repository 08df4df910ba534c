/*
 * Background work with two modes, chosen by constructor argument order. Mode 0 samples frames from
 * a wallpaper video in the app's wallpapers directory, scales each to the size of the given bitmap
 * and posts the list to the main handler as a PostTask. Mode 1 resolves a wallpaper path to either
 * a solid colour or a loaded bitmap and posts a UiUpdateTask for the binding. Both modes hand
 * requestId to the main-thread task along with the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import dev.plume.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ThumbnailTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String path;
    /**
     * A Bitmap in mode 0, which only supplies the target frame size, or an WallPreview in mode 1.
     */
    public final Object payload;
    public final int requestId;

    public ThumbnailTask(MainActivity activity, String path, Bitmap payload, int requestId) {
        this.mode = 0;
        this.activity = activity;
        this.path = path;
        this.payload = payload;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        Object result = null;
        switch (mode) {
            case 0:
                {
                    Bitmap bitmap = (Bitmap) payload;
                    MainActivity activity;
                    // The path is a "video:" key, and the file name after that prefix is looked up
                    // in the external wallpapers directory.
                    File file = new File((activity = this.activity).getExternalFilesDir("wallpapers"), Strings.removePrefix(path, "video:"));
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    List frames;
                    try {
                        retriever.setDataSource(file.getPath());
                        // Key 9 is METADATA_KEY_DURATION, in milliseconds. A missing or unparsable
                        // value counts as 0.
                        String metadata = retriever.extractMetadata(9);
                        Long parsed;
                        long duration;
                        if (metadata != null && (parsed = IntParser.parseLongOrNull(metadata)) != null) {
                            duration = parsed;
                        } else {
                            duration = 0L;
                        }
                        SteppedLongRange span = new LongRange(0L, duration);
                        long last = span.end;
                        // Positions step by 4000 ms from 0 toward the span's end, and ListOps.take
                        // limits them to 30, so at most 0 to 116,000 ms are sampled.
                        long step = span.step > 0L ? 4000L : -4000L;
                        Iterable iterable = ListOps.take(new SteppedLongRange(0L, last, step), 30);
                        ArrayList collected = new ArrayList();
                        frames = collected;
                        for (Number number : (Iterable<Number>) iterable) {
                            long seconds = number.longValue();
                            int sdk = Build.VERSION.SDK_INT;
                            // The loop value is in milliseconds, while the retriever expects
                            // microseconds, hence the factor of 1000.
                            long timeUs = seconds * 1000L;
                            Bitmap frame;
                            // On API 27 and later the frame is decoded at four times the target
                            // size before the final scale. Older versions use getFrameAtTime with
                            // option 2, OPTION_CLOSEST_SYNC, at full size.
                            if (sdk >= 27) {
                                frame = VideoFrames.getScaledFrameAtTime(retriever, timeUs, width * 4, height * 4);
                            } else {
                                frame = retriever.getFrameAtTime(timeUs, 2);
                            }
                            Bitmap scaled;
                            if (frame != null) {
                                scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                                // createScaledBitmap can return the same object when no scaling is
                                // needed, so the source is recycled only when a new bitmap was
                                // made.
                                if (scaled != frame) {
                                    frame.recycle();
                                }
                            } else {
                                scaled = null;
                            }
                            // Positions where no frame could be read are skipped rather than
                            // ending the loop.
                            if (scaled != null) {
                                collected.add(scaled);
                            }
                        }
                    } catch (Exception failure) {
                        // Any failure replaces the collected frames with an empty list, so none of
                        // them are posted. The retriever is released in every case.
                        frames = EmptyLists.EMPTY;
                    } finally {
                        try { retriever.release(); } catch (IOException ignored) { }
                    }
                    // Nothing is posted when no frame was obtained.
                    if (!frames.isEmpty()) {
                        activity.mainHandler.post(new PostTask(activity, requestId, frames));
                    }
                    return;
                }
            default:
                {
                    WallPreview binding = (WallPreview) payload;
                    boolean plain = StringUtils.hasPrefix(path, "plain:");
                    MainActivity activity = this.activity;
                    Integer color;
                    if (plain) {
                        // Paths starting with "plain:" need no image. The colour is one of two
                        // fixed values, chosen by the darkTheme flag.
                        color = activity.darkTheme ? -16777216 : -789001;
                    } else {
                        color = null;
                    }
                    if (color == null) {
                        Object loaded;
                        // Any Throwable from loading, including OutOfMemoryError, is wrapped in
                        // Failure. The result then stays null and an update is still posted.
                        try {
                            loaded = activity.loadWallpaperBitmap(path, false);
                        } catch (Throwable failure) {
                            loaded = new Failure(failure);
                        }
                        if (!(loaded instanceof Failure)) {
                            result = loaded;
                        }
                        result = (Bitmap) result;
                    }
                    // For a plain path only color is set. For other paths color is null and result
                    // is the bitmap, or null on failure.
                    activity.mainHandler.post(new UiUpdateTask(requestId, 0, activity, binding, result, color));
                    return;
                }
        }
    }

    public ThumbnailTask(String path, MainActivity activity, WallPreview payload, int requestId) {
        this.mode = 1;
        this.path = path;
        this.activity = activity;
        this.payload = payload;
        this.requestId = requestId;
    }
}
