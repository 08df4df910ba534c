/*
 * Plays a video file on a SurfaceView as a wallpaper, tying the requested playback to the
 * surface's lifecycle. Playback starts only when playRequested and surfaceReady are both true, so
 * whichever of loadVideo and surfaceCreated comes last triggers startPlayback. Destroying the
 * surface releases the MediaPlayer but keeps playRequested and file, so a recreated surface
 * resumes the same video. The fallback callback reports a missing file or a failed player setup.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;

public final class VideoWallpaperPlayer implements SurfaceHolder.Callback {
    public final SurfaceView surfaceView;
    public final ActionListener listener;
    public final ActionCallback fallback;
    public File file;
    public MediaPlayer player;
    public boolean wasPlaying;
    public boolean surfaceReady;
    public boolean playRequested;

    public VideoWallpaperPlayer(SurfaceView surfaceView, ActionListener listener, ActionCallback fallback) {
        this.surfaceView = surfaceView;
        this.listener = listener;
        this.fallback = fallback;
        // Registering here means the surface callbacks drive surfaceReady for the object's whole
        // life.
        surfaceView.getHolder().addCallback(this);
    }

    public final void release() {
        MediaPlayer lower = this.player;
        if (lower != null) {
            lower.release();
        }

        // Clearing the reference makes the next startPlayback build a fresh player instead of
        // returning early.
        this.player = null;
        this.wasPlaying = false;
    }

    /** Stops the video for good: no play asked for, the player and the file dropped, the surface hidden. */
    public final void stop() {
        this.playRequested = false;
        this.release();
        this.file = null;
        this.surfaceView.setVisibility(View.GONE);
    }

    public final void loadVideo(File file, boolean play) {
        // A different file drops the old player, so the next start opens the new source; the same
        // file with play requested and wasPlaying set calls the listener instead of reloading.
        if (!MediaUtils.safeEquals(this.file, file)) {
            this.release();
            this.file = file;
        } else if (play && this.wasPlaying) {
            this.listener.onAction();
        }

        this.playRequested = play;
        this.surfaceView.setVisibility(View.VISIBLE);
        // If the surface does not exist yet, only the request is recorded and surfaceCreated
        // starts playback later.
        if (this.surfaceReady && this.playRequested) {
            this.startPlayback();
        }

    }

    public final void startPlayback() {
        File file = this.file;
        // A path that no longer exists or is not a regular file is treated like no file and goes
        // to the fallback.
        if (file == null || !file.isFile()) {
            file = null;
        }

        if (file != null) {
            MediaPlayer lower = this.player;
            // An existing player is left alone, so repeated calls do not restart or duplicate
            // playback.
            if (lower == null) {
                try {
                    lower = new MediaPlayer();
                    // Stored at once, so that on failure release() in the catch frees it.
                    this.player = lower;
                    lower.setOnPreparedListener(new LoopMutedOnPrepared());
                    lower.setOnInfoListener(new VideoInfoListener(this));
                    lower.setOnErrorListener(new ErrorListener(2, this));
                    lower.setDataSource(file.getPath());
                    lower.setDisplay(this.surfaceView.getHolder());
                    lower.prepareAsync();
                    return;
                } catch (Exception e) {
                    this.release();
                    this.fallback.onFailure();
                    return;
                }
            }

            return;
        }

        this.fallback.onFailure();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
        if (this.playRequested) {
            this.startPlayback();
        }

    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing surfaceReady makes later loadVideo calls wait for a new surfaceCreated rather
        // than drawing to a destroyed surface.
        this.surfaceReady = false;
        this.release();
    }
}
