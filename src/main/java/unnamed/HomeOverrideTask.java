/*
 * Runs one of two home-screen jobs, chosen by kind. Kind 0 reopens the pending launch when there
 * is one. Any other kind clears current in the shared HomeState and then calls updateHome(false).
 */
package unnamed;

import dev.plume.HomeOverride;

public final class HomeOverrideTask implements Runnable {
   public final int kind;
   public final HomeOverride override;

   public HomeOverrideTask(HomeOverride override, int kind) {
      this.kind = kind;
      this.override = override;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            PendingLaunch pending = this.override.pendingLaunch;
            if (pending != null) {
               this.override.reopen(pending);
            }
            break;
         }
         default:
            ((HomeState) this.override.state.get()).current = null;
            this.override.updateHome(false);
      }

   }
}
