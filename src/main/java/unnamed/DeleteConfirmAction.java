/*
 * Shows a confirmation menu with two options before a file is deleted: Cancel first and Delete
 * second. It deletes nothing itself.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.util.List;

public final class DeleteConfirmAction implements ValueSupplier {
    public final MainActivity activity;
    public final File file;
    public final boolean fromPicker;
    public final List items;
    public final int position;
    public final ValueSupplier onDone;

    public DeleteConfirmAction(MainActivity mainActivity, File file, boolean fromPicker, List items, int position, ValueSupplier valueSupplier) {
        this.activity = mainActivity;
        this.file = file;
        this.fromPicker = fromPicker;
        this.items = items;
        this.position = position;
        this.onDone = valueSupplier;
    }

    @Override
    public final Object get() {
        MainActivity mainActivity = this.activity;
        // The prompt names the file through wallpaperLabel with a "video:" prefix, whatever the
        // file's type.
        String string = mainActivity.getString(R.string.delete_photo, mainActivity.wallpaperLabel("video:" + file.getName()));
        String nonNullString = ResourceUtils.getNonNullString(mainActivity, R.string.cancel, string);
        // The Cancel option and the action handed separately to showMenuDialog are both
        // ActionTask2 built with the same picker state, items, position and onDone. Only the last
        // argument differs: 0 for Cancel and 1 for the other action.
        ActionTask2 cancelAction = new ActionTask2(mainActivity, this.fromPicker, this.items, this.position, this.onDone, 0);
        String string2 = mainActivity.getString(R.string.delete);
        // Delete runs UiAction variant 12 with the file and onDone.
        List listOf = CollectionUtils.listOf(MainActivity.menuOption(nonNullString, "", cancelAction), MainActivity.menuOption(string2, "", new UiAction(12, mainActivity, file, this.onDone)));
        ActionTask2 cancelAction2 = new ActionTask2(mainActivity, this.fromPicker, this.items, this.position, this.onDone, 1);
        MainActivity.showMenuDialog(mainActivity, string, listOf, 0, null, null, null, null, cancelAction2, 124);
        return UnitToken.UNIT;
    }
}
