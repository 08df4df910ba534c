/*
 * Handles the result of an async step in one of two ways, chosen by which constructor built the
 * object. In the text form, a string typed into an EditText is checked against a HomePref; if
 * accepted, the keyboard is hidden and the setting is saved. In the image form, a boolean decides
 * whether an ImageView shows the stored drawable or is cleared.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import dev.plume.MainActivity;


public final class ScreenTapHandler implements Callback {

    /**
     * Set to 0 by the Holder/HomePref constructor and 1 by the ImageView constructor; onResult
     * sends every non-zero value to the image branch.
     */
    public final int kind;
    /**
     * Holds a Holder when kind is 0 and an ImageView when kind is 1; onResult casts it back
     * according to kind.
     */
    public final Object source;
    public final Object target;

    public final MainActivity activity;
    /**
     * Row position; passed to saveSettingAndRefresh in the text branch and compared with
     * activeRowIndex in the image branch.
     */
    public final int index;

    public ScreenTapHandler(MainActivity activity, ImageView source, Drawable target, int index) {
        kind = 1;
        this.source = source;
        this.target = target;
        this.activity = activity;
        this.index = index;
    }

    public ScreenTapHandler(Holder holder, HomePref pref, MainActivity activity, int index) {
        kind = 0;
        source = holder;
        target = pref;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final Object onResult(Object value) {
        switch (kind) {
            case 0:
                Holder holder = (Holder) source;
                final HomePref pref = (HomePref) target;
                String text = (String) value;
                final String text2 = text.toString();
                Object field = holder.value;
                // The holder's EditText must be set before a result arrives; if throwUninitialized
                // returns, throw null still ends the call.
                if (field == null) {
                    MediaUtils.throwUninitializedProperty("field");
                    throw null;
                }
                EditText edit = (EditText) field;
                // If pref rejects the text, the keyboard stays open and nothing is saved; the
                // method still returns UNIT.
                if (pref.accepts(text2)) {
                    InputMethodManager service = activity.getSystemService(InputMethodManager.class);
                    service.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    activity.saveSettingAndRefresh(index, pref, text2);
                }
                return UnitToken.UNIT;
            default:
                Drawable drawable = (Drawable) target;
                // The value must be a non-null Boolean, since unboxing null throws. For example,
                // true clears the image and false restores the drawable.
                final boolean glancing = (Boolean) value;
                // Only touch the image if it still shows this drawable, or is empty for the active row
                if (!activity.isDestroyed()
                        && (((ImageView) source).getDrawable() == drawable
                        || ((ImageView) source).getDrawable() == null && index == activity.activeRowIndex)) {
                    ((ImageView) source).setImageDrawable(glancing ? (Drawable) null : drawable);
                }
        }
        return UnitToken.UNIT;
    }
}
