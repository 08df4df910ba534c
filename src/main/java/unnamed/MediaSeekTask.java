/*
 * Runs one of three jobs for an IslandPanel, chosen by kind. Kind 0 updates the panel. Kind 1
 * clears the pending seek and refreshes the panel. Any other kind re-applies a pending seek and
 * schedules the panel's syncTask again after 1500 ms.
 */
package unnamed;

import android.media.session.MediaController;

public final class MediaSeekTask implements Runnable {
   public final int kind;
   public final IslandPanel session;

   public MediaSeekTask(IslandPanel session, int kind) {
      this.kind = kind;
      this.session = session;
   }

   @Override
   public final void run() {
      IslandPanel session = this.session;
      switch (this.kind) {
         case 0:
            session.update(session.activity);
            return;
         case 1:
            // -1 means no seek is pending; the default branch acts only on positions of 0 or more.
            session.seekPosition = -1L;
            session.seekTrack = null;
            session.refresh(session.activity);
            return;
         default: {
            MediaController controller = session.controller;
            // re-apply a pending seek while the same track is still playing
            if (session.seekPosition >= 0L && MediaUtils.safeEquals(controller != null ? IslandPanel.trackOf(controller) : null, session.seekTrack) && controller != null) {
               MediaController.TransportControls transportControls = controller.getTransportControls();
               if (transportControls != null) {
                  transportControls.seekTo(session.seekPosition);
               }
            }
            // The delayed post happens whether or not a seek was applied.
            session.activity.handler.postDelayed(session.syncTask, 1500L);
            return;
         }
      }
   }
}
