/*
 * Text watcher that updates a format preview label while the user types. Only onTextChanged does
 * work, and the before/after hooks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import dev.plume.MainActivity;

public final class FormatPreviewWatcher implements TextWatcher {
    public final MainActivity activity;
    public final HomePref mode;
    /**
     * The hint string the dialog passed in, handed on to refreshPreview with each edit.
     */
    public final String pattern;
    public final TextView view;

    public FormatPreviewWatcher(TextView textView, HomePref homePref, MainActivity mainActivity, String pattern) {
        this.view = textView;
        this.mode = homePref;
        this.activity = mainActivity;
        this.pattern = pattern;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The text is trimmed first, so leading or trailing spaces never reach the preview, and
        // whitespace-only input previews as empty.
        String obj = Strings.trim(String.valueOf(charSequence)).toString();
        MainActivity.refreshPreview(this.view, this.mode, this.activity, this.pattern, obj);
    }
}
