/*
 * Starts muted playback once a MediaPlayer has been prepared. kind picks the target: 0 for a
 * LoopingVideoPlayer, any other value for a VideoView.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;


import java.util.List;

public final class PlaybackStarter implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final Object target;

    public PlaybackStarter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                LoopingVideoPlayer loopingVideoPlayer = (LoopingVideoPlayer) target;
                // A successful prepare clears the player's error count.
                loopingVideoPlayer.errorCount = 0;
                List list = loopingVideoPlayer.files;
                // Loops only when the list holds exactly one file; with several files, looping
                // stays off.
                mediaPlayer.setLooping(list.size() == 1);
                mediaPlayer.setVolume(0.0f, 0.0f);
                mediaPlayer.start();
                break;
            default:
                // The VideoView path always loops and starts playback through the view rather than
                // the player.
                VideoView videoView = (VideoView) target;
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0.0f, 0.0f);
                videoView.start();
                break;
        }
    }
}
