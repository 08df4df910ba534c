/*
 * On a long press, runs the given action and then opens the activity's context menu with a kind 8
 * EntryTask for the item. Returning true marks the long press as consumed, so no ordinary click
 * follows it.
 */
package unnamed;

import android.view.View;

import dev.plume.MainActivity;

public final class LongClickHandler2 implements View.OnLongClickListener {
   public final Action action;
   public final MainActivity activity;
   public final LazyIconEntry item;

   public LongClickHandler2(Action action, MainActivity activity, LazyIconEntry item) {
      this.action = action;
      this.activity = activity;
      this.item = item;
   }

   @Override
   public final boolean onLongClick(View it) {
      this.action.get();
      this.activity.showContextMenu(null, new OpenAppAction(this.activity, this.item.label, 8));
      return true;
   }
}
