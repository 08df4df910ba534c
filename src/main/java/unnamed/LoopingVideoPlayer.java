/*
 * Plays a shuffled list of video files on its own SurfaceView, one MediaPlayer at a time. Playback
 * begins only once the surface exists, and startPlayback always releases the previous player
 * before building the next one for the file at index. Separate listener objects are attached for
 * preparation, completion and errors. advance moves the index with wraparound and restarts
 * playback.
 */
package unnamed;

import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class LoopingVideoPlayer implements SurfaceHolder.Callback {
    public int errorCount;
    public final List files;
    public int index;
    public MediaPlayer player;
    public boolean surfaceReady;
    public final SurfaceView view;

    public LoopingVideoPlayer(ContextWrapper context, List list) {
        List listMutableCopy = ListOps.toMutableList(list);
        // The list is shuffled once at construction, so the order is fixed for this player's
        // lifetime.
        Collections.shuffle(listMutableCopy);
        this.files = listMutableCopy;
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        this.view = surfaceView;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
        startPlayback();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Marked not ready first, so any later startPlayback call creates no player until the
        // surface returns.
        this.surfaceReady = false;
        MediaPlayer it = this.player;
        if (it != null) {
            it.release();
        }
        this.player = null;
    }

    public final void startPlayback() {
        MediaPlayer old = this.player;
        if (old != null) {
            old.release();
        }
        this.player = null;
        if (this.surfaceReady) {
            try {
                final MediaPlayer player = new MediaPlayer();
                // Stored at once, so that on failure the catch below releases it.
                this.player = player;
                player.setOnPreparedListener(new PlaybackStarter(0, this));
                player.setOnCompletionListener(new CompletionListener(this));
                player.setOnErrorListener(new ErrorListener(0, this));
                // An empty list makes get throw, and the catch then gives up at once because an
                // errorCount of 1 is not below a size of 0.
                player.setDataSource(((File) files.get(this.index)).getPath());
                player.setDisplay(this.view.getHolder());
                player.prepareAsync();
            } catch (Exception e) {
                MediaPlayer old2 = this.player;
                if (old2 != null) {
                    old2.release();
                }
                this.player = null;
                // Skip to the next file unless every file has already failed.
                if (++this.errorCount < files.size()) {
                    advance(1);
                }
            }
        }
    }

    public final void advance(int direction) {
        int current = this.index;
        List list = this.files;
        int next = current + direction;
        int size = list.size();
        int remainder = next % size;
        // Floor modulo, so stepping back from the first file wraps to the last.
        this.index = remainder + (size & (((remainder ^ size) & ((-remainder) | remainder)) >> 31));
        startPlayback();
    }
}
