/*
 * Chooses and owns the wallpaper renderer: a looping video player when aerial clips are found,
 * otherwise a slideshow. The surface field exposes whichever one exists, and release() tears both
 * down.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import java.util.List;

public final class WallpaperPlayers {
    public final LoopingVideoPlayer aerialPlayer;
    public final SlideshowRenderer fallbackPlayer;
    public final SurfaceView surface;

    public WallpaperPlayers(ContextWrapper contextWrapper) {
        SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("home", Context.MODE_PRIVATE);
        // Aerial clips are looked up only when the home preference ss_folder equals "aerial"; any
        // other value gives an empty list.
        List wallpaperFiles = MediaUtils.safeEquals(sharedPreferences.getString("ss_folder", null), "aerial") ? AdbUtils.getWallpaperFiles(contextWrapper) : EmptyLists.INSTANCE;
        LoopingVideoPlayer loopingVideoPlayer = !wallpaperFiles.isEmpty() ? new LoopingVideoPlayer(contextWrapper, wallpaperFiles) : null;
        this.aerialPlayer = loopingVideoPlayer;
        // Exactly one of aerialPlayer and fallbackPlayer is non-null, because the slideshow is
        // built only when no video player was created.
        SlideshowRenderer slideshowRenderer = loopingVideoPlayer == null ? new SlideshowRenderer(contextWrapper) : null;
        this.fallbackPlayer = slideshowRenderer;
        SurfaceView surfaceView = loopingVideoPlayer != null ? loopingVideoPlayer.view : null;
        if (surfaceView == null) {
            slideshowRenderer.getClass();
            surfaceView = slideshowRenderer.surfaceView;
        }
        this.surface = surfaceView;
    }

    public final void release() {
        SlideshowRenderer slideshowRenderer = this.fallbackPlayer;
        if (slideshowRenderer != null) {
            // Stops the renderer first, then recycles and drops both frames while holding its
            // lock.
            slideshowRenderer.running = false;
            slideshowRenderer.executor.shutdownNow();
            synchronized (slideshowRenderer.lock) {
                Slide frame = slideshowRenderer.current;
                if (frame != null) {
                    frame.bitmap.recycle();
                }
                Slide frame2 = slideshowRenderer.previous;
                if (frame2 != null) {
                    frame2.bitmap.recycle();
                }
                // With the frames nulled, a second release finds nothing to recycle.
                slideshowRenderer.current = null;
                slideshowRenderer.previous = null;
            }
        }
        LoopingVideoPlayer loopingVideoPlayer = this.aerialPlayer;
        if (loopingVideoPlayer != null) {
            MediaPlayer mediaPlayer = loopingVideoPlayer.player;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // In the same way, a second release skips the MediaPlayer that was already released.
            loopingVideoPlayer.player = null;
        }
    }
}
