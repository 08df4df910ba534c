/*
 * Forwards MediaPlayer completion to the owning LoopingVideoPlayer, ignoring which player
 * finished.
 */
package unnamed;

import android.media.MediaPlayer;

/** Advances the player by one clip when playback completes. */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final LoopingVideoPlayer owner;

    public CompletionListener(LoopingVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        owner.advance(1);
    }
}
