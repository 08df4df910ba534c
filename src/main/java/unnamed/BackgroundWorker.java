/*
 * A single Runnable whose kind picks one of six jobs, with the target object passed as payload.
 * Kind 0 recovers a looping video player after an error, kind 1 scrolls a layout into view, kind 3
 * queues blur re-rendering and kind 4 finishes a broadcast. Kinds 2 and 5 and the default case are
 * long loops that block the calling thread: slideshow drawing, a time-limited key server and an
 * upload server. Checked exceptions, such as InterruptedException from the frame sleep, leave run
 * unchanged through sneakyThrow.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import dev.plume.IslandAlarm;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class BackgroundWorker implements Runnable {
    public final int kind;
    public final Object payload;

    public BackgroundWorker(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    LoopingVideoPlayer player = (LoopingVideoPlayer) payload;
                    MediaPlayer p = player.player;
                    if (p != null) p.release();
                    player.player = null;
                    // Each error adds one to errorCount. Once it reaches files.size() (for example
                    // 3 errors with 3 files), the player stops advancing, so a list of files that
                    // all fail does not loop forever.
                    int n = player.errorCount + 1;
                    player.errorCount = n;
                    if (n >= player.files.size()) return;
                    player.advance(1);
                    return;
                }
                case 1: {
                    android.widget.LinearLayout v = (android.widget.LinearLayout) payload;
                    // Skipped when the view has no parent, since there are no ancestors to scroll;
                    // passing true asks for an immediate scroll.
                    if (v.getParent() != null)
                        v.requestRectangleOnScreen(new android.graphics.Rect(
                                0, 0, v.getWidth(), v.getHeight()), true);
                    return;
                }
                case 2: {
                    SlideshowRenderer renderer = (SlideshowRenderer) payload;
                    // Draws about 30 frames a second (a 33 ms sleep) until running is cleared or
                    // no canvas can be locked.
                    while (renderer.running) {
                        long frameTime = System.currentTimeMillis();
                        // A startTime below 1 means no advance is scheduled; setting it back to 0
                        // below stops the same deadline from firing twice.
                        long unpauseAt = renderer.startTime;
                        // Once the scheduled time has passed, move on to the next item.
                        if (unpauseAt >= 1 && frameTime >= unpauseAt) {
                            renderer.startTime = 0;
                            List items = renderer.items;
                            // Adding items.size() keeps the sum non-negative. For example, index 4
                            // of 5 items gives (4+1+5)%5 = 0, which wraps to the first item.
                            renderer.index = (renderer.index + 1 + items.size()) % renderer.items.size();
                            // The next item is loaded on the renderer's executor, so drawing keeps
                            // going meanwhile.
                            renderer.executor.execute(new DelayedRunnable((FolderEntry) items.get(renderer.index), renderer, 5));
                        }
                        SurfaceHolder holder = renderer.surfaceView.getHolder();
                        Canvas canvas = null;
                        try {
                            // An exception while locking is treated like a null canvas and ends
                            // the loop.
                            canvas = holder.lockHardwareCanvas();
                        } catch (Exception e) {
                        }
                        // Stop drawing when no canvas can be obtained.
                        if (canvas == null) break;
                        try {
                            renderer.drawFrame(canvas, frameTime);
                        } finally {
                            // The canvas is unlocked and posted after every successful lock, even
                            // if drawFrame throws.
                            holder.unlockCanvasAndPost(canvas);
                        }
                        Thread.sleep(33);
                    }
                    return;
                }
                case 3: {
                    // Re-renders only the sources whose cached bitmap no longer matches their rect and target size.
                    BlurLensView v = (BlurLensView) payload;
                    // Cleared first so that a later request can schedule another pass even when
                    // this one returns early.
                    v.mScheduled = false;
                    Bitmap p = v.mBackdrop;
                    // pending is set below when work is handed off, so this path has only one
                    // batch outstanding at a time.
                    if (v.pending || p == null || !v.isAttachedToWindow() || v.getWidth() <= 0 || v.getHeight() <= 0) return;
                    ArrayList all = v.mSources;
                    ArrayList sources = new ArrayList<>();
                    int allCount = all.size();
                    for (int i = 0; i < allCount; i++) {
                        Object item = all.get(i);
                        if (!((ShaderCache) item).srcRect.isEmpty()) {
                            sources.add(item);
                        }
                    }
                    ArrayList stale = new ArrayList<>();
                    int sourceCount = sources.size();
                    for (int i = 0; i < sourceCount; i++) {
                        Object item = sources.get(i);
                        ShaderCache src = (ShaderCache) item;
                        // The target size depends both on the rect and on how many sources are
                        // active, so adding or removing a source can make every cached bitmap
                        // stale.
                        Pair target = ShaderUtils.scaledSize(src.srcRect.width(), src.srcRect.height(), sources.size());
                        int bw = ((Number) target.first).intValue();
                        int bh = ((Number) target.second).intValue();
                        Bitmap bm = src.bitmap;
                        if (bm != null && MediaUtils.safeEquals(src.source, src.srcRect)
                                && bm.getWidth() == bw && bm.getHeight() == bh) {
                            continue;
                        }
                        stale.add(item);
                    }
                    ArrayList snaps = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(stale, 10));
                    int n = stale.size();
                    for (int i = 0; i < n; i++) {
                        ShaderCache entry = (ShaderCache) stale.get(i);
                        // The Rect copies fix each srcRect as it is now, so later changes to the
                        // live rects do not reach the snapshots.
                        snaps.add(new Pair(entry, new Rect(entry.srcRect)));
                    }
                    final int gen = v.generation;
                    final int vw = v.getWidth(), vh = v.getHeight();
                    if (!snaps.isEmpty()) {
                        v.pending = true;
                        Executor executor = v.executor;
                        // The task receives the snapshots, the captured generation and view size,
                        // the full active source list and the backdrop.
                        executor.execute(new GlassCacheTask(snaps, v, gen, sources, p, vw, vh));
                    }
                    return;
                }
                case 4: {
                    BroadcastReceiver.PendingResult pending = (BroadcastReceiver.PendingResult) payload;
                    int idx = IslandAlarm.defaultId;
                    // Finishing the PendingResult lets the system complete the broadcast that
                    // handed this work off.
                    pending.finish();
                    return;
                }
                case 5: {
                    TmdbKeyServer keyServer = (TmdbKeyServer) payload;
                    // The server runs for at most 300 seconds (300,000,000,000 ns) from this
                    // point.
                    final long deadlineNanos = System.nanoTime() + 300000000000L;
                    try (ServerSocket s = keyServer.server) {
                        while (!s.isClosed()) {
                            // The remaining milliseconds become the accept timeout, so accept
                            // cannot block past the deadline; the timeout throws an IOException,
                            // which ends the loop.
                            long wait = (deadlineNanos - System.nanoTime()) / 1000000L;
                            if (wait <= 0) break;
                            int wait2 = (int) wait;
                            Socket cl;
                            try {
                                s.setSoTimeout(wait2);
                                cl = s.accept();
                            } catch (IOException e) {
                                break;
                            }
                            try (Socket closer = cl) {
                                // Each client gets a read timeout of 5 seconds, or less when the
                                // deadline is nearer.
                                closer.setSoTimeout(Math.min(5000, wait2));
                                InputStream input = closer.getInputStream();
                                BufferedInputStream in = input instanceof BufferedInputStream
                                        ? (BufferedInputStream) input
                                        : new BufferedInputStream(input, 8192);
                                OutputStream o = closer.getOutputStream();
                                keyServer.handle(in, o, deadlineNanos);
                            } catch (IOException closingException) {
                            } // one bad client doesn't stop the server
                        }
                    }
                    return;
                }
                default:
                    WallpaperUploadServer uploadServer = (WallpaperUploadServer) payload;
                    while (!uploadServer.server.isClosed()) {
                        Socket c;
                        try {
                            // A failed accept ends the worker, including one caused by another
                            // thread closing the server socket.
                            c = uploadServer.server.accept();
                        } catch (IOException e) {
                            return;
                        }
                        // activeSocket points to the current client while it is handled and is
                        // cleared in finally.
                        uploadServer.activeSocket = c;
                        try {
                            if (uploadServer.server.isClosed()) c.close();
                            try (Socket closer = c) {
                                uploadServer.handleClient(closer);
                            }
                        } catch (Exception open) {
                            // A failed client is logged, and the loop goes on to accept the next
                            // one.
                            Log.w("Plume", "upload request failed (" + open + ")");
                        } finally {
                            uploadServer.activeSocket = null;
                            // The upload file is deleted after every client, whether handling
                            // succeeded or failed.
                            uploadServer.uploadFile.delete();
                        }
                    }
                    return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
