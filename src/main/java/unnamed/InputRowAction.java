/*
 * Runs one of two actions on an app-row tile, chosen by which constructor built it. Kind 0 opens
 * the item options for an input, titled with the tile's content description. Kind 1 removes the
 * tile from the row. It first notes the tile's position, then unpins the input. Ids starting with
 * "hdmi:" are taken out of the "inputs_pinned" string set, and other ids go through setInRow. It
 * then rebuilds the row, moves focus to the tile now in that position and shows a confirmation
 * message. Both paths return UnitToken.UNIT.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import dev.plume.MainActivity;
import dev.plume.R;

public final class InputRowAction implements Action {
   public final int kind;
   public final MainActivity activity;
   public final View view;
   public final String inputId;

   /**
    * Putting the view before the id selects kind 1, the removal path.
    */
   public InputRowAction(MainActivity activity, View view, String inputId) {
      this.kind = 1;
      this.activity = activity;
      this.view = view;
      this.inputId = inputId;
   }

   /**
    * Putting the id before the view selects kind 0, the options path.
    */
   public InputRowAction(MainActivity activity, String inputId, View view) {
      this.kind = 0;
      this.activity = activity;
      this.inputId = inputId;
      this.view = view;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0:
            // The view must have a content description here, because toString is called on it
            // directly.
            activity.showItemOptions(inputId, view.getContentDescription().toString());
            return UnitToken.UNIT;
         default: {
            ViewGroup appRow = activity.appRow;
            if (appRow == null) {
               MediaUtils.throwUninitializedProperty("appRow");
               throw null;
            }
            // The position is read before the row is rebuilt, so focus can return to the same slot
            // afterwards; indexOfChild gives -1 when the view is not a child.
            int index = appRow.indexOfChild(view);
            // HDMI inputs are kept in their own pinned set, apps are unpinned directly
            if (inputId.startsWith("hdmi:")) {
               activity.getPrefs().edit().putStringSet("inputs_pinned", SetUtils.withoutFirst(activity.getPinnedInputs(), inputId)).apply();
            } else {
               activity.setInRow(inputId, false);
            }
            activity.rebuildAppRow();
            ViewGroup rebuiltRow = activity.appRow;
            if (rebuiltRow == null) {
               MediaUtils.throwUninitializedProperty("appRow");
               throw null;
            }
            // keep focus near the removed tile
            View next = rebuiltRow.getChildAt(Math.min(index, rebuiltRow.getChildCount() - 1));
            if (next != null) {
               next.requestFocus();
            }
            ResourceUtils.toastResource(activity, R.string.removed_from_row, activity, 6);
            return UnitToken.UNIT;
         }
      }
   }
}
