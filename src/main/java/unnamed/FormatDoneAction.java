/*
 * A button of the custom date or time format dialog. Kind 0 (Done) stores the format typed into
 * the dialog's field when it can be used; any other kind goes back to the settings page.
 */
package unnamed;

import android.widget.EditText;

import dev.plume.MainActivity;

public final class FormatDoneAction implements ValueSupplier {
    public final Holder field;
    public final HomePref pref;
    public final MainActivity activity;
    public final int page;
    public final int kind;

    public FormatDoneAction(Holder field, HomePref pref, MainActivity activity, int page, int kind) {
        this.field = field;
        this.pref = pref;
        this.activity = activity;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        if (kind == 0) {
            String text = ((EditText) field.value).getText().toString();
            return new ScreenTapHandler(field, pref, activity, page).onResult(text);
        }
        activity.showSettingsPage(page);
        return UnitToken.UNIT;
    }
}
