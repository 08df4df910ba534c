/*
 * Supplier for custom date or time format settings, chosen by kind. Kind 0 stores the given text
 * through saveSettingAndRefresh. Any other kind builds and shows an editing dialog: a text field
 * with a length limit, a token help label, and a live preview label refreshed by
 * FormatPreviewWatcher. A Done button runs FormatDoneAction. Focus links are then set up between
 * the field and the watch row.
 */
package unnamed;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;


public final class DateTimeFormatTask implements ValueSupplier {
    public final int kind;
    public final MainActivity activity;
    /**
     * Passed to getString below, so it must be a valid string resource id as well as the setting
     * passed to the actions.
     */
    public final int index;
    public final HomePref mode;
    /**
     * May be null, in which case the dialog starts with the mode's first preset.
     */
    public final String initialText;

    public DateTimeFormatTask(MainActivity mainActivity, int index, HomePref homePref, String initialText, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.index = index;
        this.mode = homePref;
        this.initialText = initialText;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        int index = this.kind;
        String initialText = this.initialText;
        HomePref homePref = this.mode;
        int kind = this.index;
        switch (index) {
            case 0:
                this.activity.saveSettingAndRefresh(kind, homePref, initialText);
                return UnitToken.UNIT;
            default:
                if (initialText == null) {
                    // firstOrNull yields null when the mode has no presets, so the field can start
                    // without text.
                    initialText = (String) ListOps.firstOrNull(homePref.presets);
                }
                MainActivity mainActivity = this.activity;
                TextView b = mainActivity.createLabel("", 14.0f);
                b.setMaxLines(3);
                b.setPadding(mainActivity.dpToPx(14), mainActivity.dpToPx(8), mainActivity.dpToPx(14), mainActivity.dpToPx(8));
                // DATE gets the date hint, and every other mode gets the time hint.
                String string = mainActivity.getString(homePref == HomePref.DATE ? R.string.date_format_hint : R.string.time_format_hint);
                // The holder is created first because ScreenTapHandler needs it when the field is
                // created. The field is stored into it just after.
                Holder formHolder = new Holder();
                TextView input = mainActivity.createTextInput(initialText, string, 524288, 6, new ScreenTapHandler(formHolder, homePref, mainActivity, kind));
                formHolder.value = input;
                // setFilters replaces any filters already on the field, leaving only the
                // 40-character limit.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                // Renders the preview once from the starting text, because the watcher added next
                // only reacts to later edits.
                MainActivity.refreshPreview(b, homePref, mainActivity, string, initialText);
                Object obj1 = formHolder.value;
                if (obj1 == null) {
                    MediaUtils.throwUninitializedProperty("field");
                    throw null;
                }
                ((EditText) obj1).addTextChangedListener(new FormatPreviewWatcher(b, homePref, mainActivity, string));
                Object obj2 = formHolder.value;
                if (obj2 == null) {
                    MediaUtils.throwUninitializedProperty("field");
                    throw null;
                }
                ViewParent parent = ((EditText) obj2).getParent();
                // Expects createTextInput to have put the field inside a LinearLayout, or the cast
                // fails. The token help and then the preview are added below the field, in that
                // order.
                ViewGroup group = (LinearLayout) parent;
                String tokens = mainActivity.getString(homePref == HomePref.DATE ? R.string.date_format_tokens : R.string.time_format_tokens);
                TextView tokensView = mainActivity.createLabel(tokens, 12.0f);
                tokensView.setMaxLines(3);
                tokensView.setPadding(mainActivity.dpToPx(14), mainActivity.dpToPx(8), mainActivity.dpToPx(14), 0);
                group.addView(tokensView);
                group.addView(b);
                String title = mainActivity.getString(R.string.clock_format_custom);
                String done = mainActivity.getString(R.string.done);
                // Shows a dialog with one Done button and the field's layout as its content. The
                // same resource id supplies both text and FormatDialogAction.
                MainActivity.showDialog(mainActivity, title,
                        AdbUtils.wrapInList(MainActivity.dialogButton(done, "", new FormatDoneAction(formHolder, homePref, mainActivity, kind, 0))),
                        0, group, null, null, mainActivity.getString(kind), new FormatDoneAction(formHolder, homePref, mainActivity, kind, 1), 52);
                // The second child of the watch row and the field are linked for D-pad focus: up
                // from that child reaches the field, and down from the field returns to it.
                View childAt = mainActivity.getWatchRow().getChildAt(1);
                Object obj3 = formHolder.value;
                if (obj3 == null) {
                    MediaUtils.throwUninitializedProperty("field");
                    throw null;
                }
                childAt.setNextFocusUpId(((EditText) obj3).getId());
                Object obj4 = formHolder.value;
                if (obj4 == null) {
                    MediaUtils.throwUninitializedProperty("field");
                    throw null;
                }
                ((EditText) obj4).setNextFocusDownId(childAt.getId());
                Object obj5 = formHolder.value;
                if (obj5 == null) {
                    MediaUtils.throwUninitializedProperty("field");
                    throw null;
                }
                ((EditText) obj5).requestFocus();
                return UnitToken.UNIT;
        }
    }
}
