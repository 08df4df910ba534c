/*
 * Supplier that sends one skip command to a media session's transport controls when invoked.
 */
package unnamed;

import android.media.session.MediaController;

public final class TransportSkipAction implements ValueSupplier {
    public final int direction;
    public final MediaController.TransportControls controls;

    public TransportSkipAction(MediaController.TransportControls transportControls, int direction) {
        this.direction = direction;
        this.controls = transportControls;
    }

    @Override
    public final Object get() {
        int direction = this.direction;
        MediaController.TransportControls transportControls = this.controls;
        switch (direction) {
            // Direction 0 skips to the previous item, and any other value skips to the next.
            case 0:
                transportControls.skipToPrevious();
                break;
            default:
                transportControls.skipToNext();
                break;
        }
        // Returns the unit token, since the result is only the side effect.
        return UnitToken.UNIT;
    }
}
