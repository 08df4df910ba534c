/*
 * Starts a prepared media player looping silently, with both channels set to zero volume.
 */
package unnamed;

import android.media.MediaPlayer;

public final class LoopMutedOnPrepared implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(0.0f, 0.0f);
        mediaPlayer.start();
    }
}
