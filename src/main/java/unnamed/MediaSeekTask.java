/*
 * Runs one of three jobs for an IslandPanel, chosen by kind. Kind 0 updates the panel. Kind 1
 * clears the pending seek and refreshes the panel. Any other kind re-applies a pending seek and
 * schedules the panel's syncTask again after 1500 ms.
 */
package unnamed;

import android.media.session.MediaController;

public final class MediaSeekTask implements Runnable {
   public final int kind;
   public final IslandPanel panel;

   public MediaSeekTask(IslandPanel panel, int kind) {
      this.kind = kind;
      this.panel = panel;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            panel.update(panel.activity);
            return;
         case 1:
            // -1 means no seek is pending; the default branch acts only on positions of 0 or more.
            panel.seekPosition = -1L;
            panel.seekTrack = null;
            panel.refresh(panel.activity);
            return;
         default: {
            MediaController controller = panel.controller;
            // re-apply a pending seek while the same track is still playing
            if (panel.seekPosition >= 0L && MediaUtils.safeEquals(controller != null ? IslandPanel.trackOf(controller) : null, panel.seekTrack) && controller != null) {
               MediaController.TransportControls transportControls = controller.getTransportControls();
               if (transportControls != null) {
                  transportControls.seekTo(panel.seekPosition);
               }
            }
            // The delayed post happens whether or not a seek was applied.
            panel.activity.handler.postDelayed(panel.syncTask, 1500L);
            return;
         }
      }
   }
}
