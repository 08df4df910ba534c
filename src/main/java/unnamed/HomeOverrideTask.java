/*
 * Runs one of two home-screen jobs, chosen by kind. Kind 0 reopens the pending launch when there
 * is one. Any other kind clears lastPackage in the service's LauncherHomeChecker and then calls
 * launchHome(false).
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
            ToggleEntry pending = this.override.pendingRecents;
            if (pending != null) {
               this.override.finishPendingRecents(pending);
            }
            break;
         }
         default:
            ((LauncherHomeChecker) this.override.switchTracker.getValue()).lastPackage = null;
            this.override.launchHome(false);
      }

   }
}
