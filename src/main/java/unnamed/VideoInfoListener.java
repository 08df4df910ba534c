/*
 * Tells a video wallpaper that its first frame is on screen: it is then playing, and its listener
 * runs.
 */
package unnamed;

import android.media.MediaPlayer;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoWallpaperPlayer player;

    public VideoInfoListener(VideoWallpaperPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            player.wasPlaying = true;
            player.listener.onAction();
            return true;
        }
        return false;
    }
}
