/*
 * Loads a label in two stages. Kind 0 fetches the label for the text through MediaUtils.fetchLabel
 * and posts a kind 1 copy carrying that label and the request position to the activity's handler.
 * Kind 1 refreshes the activity's label only if that request is still the current one.
 */
package unnamed;

import dev.plume.MainActivity;

public final class DelayedRefresh implements Runnable {
   public final int kind;
   public final String text;
   public final int position;
   public final MainActivity activity;

   public DelayedRefresh(MainActivity activity, int position, String text) {
      this.kind = 1;
      this.activity = activity;
      this.position = position;
      this.text = text;
   }

   public DelayedRefresh(MainActivity activity, String text, int position) {
      this.kind = 0;
      this.activity = activity;
      this.text = text;
      this.position = position;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            String label = AppUtils.getAppLabel(this.activity, this.text);
            this.activity.handler.post(new DelayedRefresh(this.activity, this.position, label));
            return;
         }
         default:
            // only apply the result of the latest request
            if (!this.activity.isDestroyed() && this.position == this.activity.labelRequest && !this.text.equals(this.activity.currentLabel)) {
               MainActivity.refreshLabel(this.activity);
            }
            return;
      }
   }
}
