/*
 * Full-screen photo slideshow drawn on a SurfaceView. The constructor builds FolderEntry items,
 * either from shuffled images in the folder stored under "ss_folder" or from a built-in list, and
 * picks a random starting index. surfaceCreated loads the starting item on a single-thread
 * executor and starts a thread named "gallery". drawFrame crossfades from the previous slide to
 * the current one and fades a caption in and out. The volatile fields are shared between threads,
 * drawing holds lock, and surfaceDestroyed clears running.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SlideshowRenderer implements SurfaceHolder.Callback {

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        holder.getClass();

        // running must be set before the thread starts, because drawFrame draws no slide while it
        // is false.
        this.running = true;

        // index was chosen at random in the constructor, so the first slide differs between runs.
        FolderEntry initialItem = (FolderEntry) this.items.get(this.index);

        this.executor.execute(new DelayedRunnable(initialItem, this, 5));

        Thread thread = new Thread(new BackgroundWorker(2, this), "gallery");
        thread.start();

        // Kept so surfaceDestroyed can wait for this thread to end.
        this.thread = thread;
    }

    public Thread thread;

    public final ArrayList items;
    public final ExecutorService executor;
    public final SurfaceView surfaceView;

    /**
     * Changed by surface callbacks and read by drawFrame, hence volatile.
     */
    public volatile boolean running;
    public volatile Slide current;
    public volatile Slide previous;
    public volatile long startTime;

    /**
     * Held for a whole frame in drawFrame.
     */
    public final Object lock;

    public final Paint bitmapPaint;
    public final Paint titlePaint;
    public final Paint subtitlePaint;

    public final ContextWrapper context;

    public int index;

    public SlideshowRenderer(ContextWrapper context) {
        ArrayList<FolderEntry> entries;
        Collection ids;

        this.context = context;
        EmptyLists emptyList = EmptyLists.EMPTY;
        // Default used when no folder is set, when the folder yields no ids, or when reading
        // fails.
        ids = emptyList;

        SharedPreferences prefs = context.getSharedPreferences("home", Context.MODE_PRIVATE);

        try {
            String ssFolder = prefs.getString("ss_folder", null);
            Collection folderMediaIds = null;

            if (ssFolder != null) {
                // The value "aerial" is treated as no folder, so the built-in list is used.
                if (ssFolder.equals("aerial")) {
                    ssFolder = null;
                }

                if (ssFolder != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    contentResolver.getClass();

                    folderMediaIds = MiscUtilsKt.getBucketMediaIds(contentResolver, ssFolder);
                }
            }

            Collection slideshowMediaIds = folderMediaIds;

            if (slideshowMediaIds == null) {
                slideshowMediaIds = emptyList;
            }

            ids = slideshowMediaIds;
        } catch (Exception exception) {
            ids = emptyList;
        }

        if (ids.isEmpty() ^ true) {
            List list = ListOps.toList(ids);
            // Folder images are shown in a random order that differs on each construction.
            Collections.shuffle(list);

            entries = new ArrayList(CollectionUtils2.collectionSizeOrDefault(list, 10));

            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                long mediaId = ((Number) iterator.next()).longValue();

                Uri mediaUri = MiscUtilsKt.getMediaUri();

                Uri uri = ContentUris.withAppendedId(mediaUri, mediaId);
                uri.getClass();

                // Folder images get empty title and subtitle strings.
                entries.add(new FolderEntry("", "", new UriStreamTask(this, uri, 0)));
            }
        } else {
            prefs.getClass();

            Iterable iterable;
            // Which built-in list is used depends on MediaUris.isDarkThemeActive for these
            // preferences.
            if (MiscUtilsKt.isDarkThemeActive(prefs)) {
                iterable = PaintingCatalog.supplemental;
            } else {
                iterable = PaintingCatalog.significant;
            }

            Iterable iterable2 = iterable;
            entries = new ArrayList(CollectionUtils2.collectionSizeOrDefault(iterable2, 10));

            for (Iterator iterator = iterable2.iterator(); iterator.hasNext(); ) {
                Painting folderSpec = (Painting) iterator.next();

                String displayName = folderSpec.title;
                String remotePath = folderSpec.artist;

                entries.add(new FolderEntry(displayName, remotePath, new SwitchTask(this, folderSpec, 2)));
            }
        }

        this.items = entries;

        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.executor = executor;

        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        this.surfaceView = surfaceView;

        this.lock = new Object();

        IntRange indices = CollectionUtils.indices(this.items);
        RandomBase random = RandomBase.Default;

        try {
            // An IllegalArgumentException from the random pick is rethrown as
            // NoSuchElementException with the same message.
            this.index = MediaUtils.randomInRange(indices);
        } catch (IllegalArgumentException ex) {
            throw new NoSuchElementException(ex.getMessage());
        }

        // Flags 3 turn on anti-aliasing and bitmap filtering, so scaled bitmaps draw smoothly.
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(-1);
        // White text with a 12-pixel blur shadow offset 2 pixels down; the subtitle paint copies
        // all of this.
        paint.setShadowLayer(12.0f, 0.0f, 2.0f, -1728053248);

        this.titlePaint = paint;
        // Copied after the title paint is fully set, so it shares colour and shadow and differs
        // only in the size and alpha set each frame.
        this.subtitlePaint = new Paint(titlePaint);
    }

    public final void drawFrame(Canvas canvas, long currentTime) {

        synchronized (lock) {
            // The canvas is filled first, so a frame drawn before any slide is ready, or after
            // stopping, is a blank fill.
            canvas.drawColor(-16777216);

            if (!this.running) {
                return;
            }

            Slide currentSlide = this.current;
            if (currentSlide == null) {
                return;
            }

            // Elapsed time over duration, clamped to 0..1. With startTime 1000, duration 2000 and
            // currentTime 2000 it is 0.5, so both slides draw at alpha 127.
            float fadeProgress = AdbUtils.clamp01((float) (currentTime - currentSlide.startTime) / currentSlide.duration);

            Slide previousSlide = this.previous;
            if (previousSlide != null) {
                if (fadeProgress >= 1.0f) {
                    // Once the fade is complete the old bitmap is recycled and dropped, so it is
                    // freed once and never drawn again.
                    previousSlide.bitmap.recycle();
                    this.previous = null;
                } else {
                    bitmapPaint.setAlpha((int) ((1.0f - fadeProgress) * 255.0f));

                    int width = canvas.getWidth();
                    int height = canvas.getHeight();

                    Rect rect = null;

                    // A null source rect draws the whole bitmap stretched to the canvas, without
                    // keeping its aspect ratio.
                    RectF rectF = new RectF(0.0f, 0.0f, width, height);
                    canvas.drawBitmap(previousSlide.bitmap, rect, rectF, bitmapPaint);
                }
            }

            int alpha = (int) (fadeProgress * 255.0f);
            bitmapPaint.setAlpha(alpha);

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            Rect rect = null;

            RectF rectF = new RectF(0.0f, 0.0f, width, height);
            canvas.drawBitmap(currentSlide.bitmap, rect, rectF, bitmapPaint);

            long elapsedTime = currentTime - currentSlide.startTime;
            float textAlpha = 0.0f;

            // Caption alpha rises over 2.5 s, holds until 8 s, falls to zero at 10.5 s and stays
            // hidden after that. At 9250 ms it is 0.5, giving title alpha 117 and subtitle alpha
            // 95.
            if (elapsedTime < 2500) {
                textAlpha = elapsedTime / 2500.0f;
            } else if (elapsedTime < 8000) {
                textAlpha = 1.0f;
            } else if (elapsedTime < 10500) {
                textAlpha = 1.0f - ((elapsedTime - 8000) / 2500.0f);
            }

            if (textAlpha > 0.0f) {
                SlideCaption caption = currentSlide.caption;
                // No caption is drawn when the title is empty, even if the subtitle has text.
                if (caption.title.length() > 0) {
                    // Sizes and margins are set for a 1080-pixel-tall canvas and scaled. On 720
                    // pixels the scale is about 0.667, so the title is 20 px and its baseline sits
                    // 64 px above the bottom.
                    float scale = canvas.getHeight() / 1080.0f;
                    this.titlePaint.setTextSize(30.0f * scale);
                    this.subtitlePaint.setTextSize(22.0f * scale);

                    this.titlePaint.setAlpha((int) (235.0f * textAlpha));
                    this.subtitlePaint.setAlpha((int) (190.0f * textAlpha));

                    int height2 = canvas.getHeight();

                    canvas.drawText(caption.title, 96.0f * scale, height2 - (96.0f * scale), titlePaint);

                    int height3 = canvas.getHeight();

                    canvas.drawText(caption.subtitle, 96.0f * scale, height3 - (60.0f * scale), subtitlePaint);
                }
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.getClass();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        holder.getClass();

        // Clearing running makes drawFrame stop drawing slides.
        this.running = false;

        Thread currentThread = this.thread;

        if (currentThread != null) {
            try {
                // Waits at most half a second, so a stuck thread cannot hold up surface teardown
                // for long; an interrupt is rethrown unchecked.
                currentThread.join(500L);
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
