/*
 * Reacts to MediaPlayer errors in one of three ways, chosen by kind. Kind 1 shows a "cannot play"
 * toast, kind 0 hands recovery to the looping player's view, and any other value releases the
 * wallpaper player and runs its fallback. Every branch returns true, which marks the error as
 * handled.
 */
package unnamed;

import android.media.MediaPlayer;

import dev.plume.MainActivity;
import dev.plume.R;


public final class ErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * Picks the branch in onError and fixes the type that target is cast to.
     */
    public final int kind;
    public final Object target;

    public ErrorListener(int kind, Object obj) {
        this.kind = kind;
        target = obj;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (kind) {
            case 1:
                MainActivity activity = (MainActivity) target;
                ResourceUtils.toastResource(activity, R.string.video_cannot_play, activity, 4);
                return true;
            case 0:
                LoopingVideoPlayer loopingVideoPlayer = (LoopingVideoPlayer) target;
                // The recovery work runs later through the view's post queue, not inside the error
                // callback.
                loopingVideoPlayer.view.post(new BackgroundWorker(0, loopingVideoPlayer));
                return true;
            default:
                VideoWallpaperPlayer videoWallpaperPlayer = (VideoWallpaperPlayer) target;
                // The player is released before fallback runs.
                videoWallpaperPlayer.release();
                videoWallpaperPlayer.fallback.run();
                return true;
        }
    }
}
