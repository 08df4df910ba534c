/*
 * Forwards every media controller change, whether playback state, metadata or the session being
 * destroyed, to owner.refreshSessions with the owner's activity. The event arguments are ignored,
 * so the panel always rebuilds from the current sessions whichever event fired.
 */
package unnamed;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

public final class MediaSessionCallback extends MediaController.Callback {
    public final IslandPanel owner;

    public MediaSessionCallback(IslandPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackState state) {
        this.owner.refreshSessions(this.owner.activity);
    }

    @Override
    public final void onMetadataChanged(MediaMetadata metadata) {
        this.owner.refreshSessions(this.owner.activity);
    }

    @Override
    public final void onSessionDestroyed() {
        this.owner.refreshSessions(this.owner.activity);
    }
}
