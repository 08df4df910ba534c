/*
 * Turns hardware key presses into edits of a four-slot PIN held in pinDigits, with cursor marking
 * the slot being edited. Digit keys write into the slot and advance, up and down spin the slot's
 * value, left and right move the cursor, and the confirm keys either submit or step forward. Each
 * handled key ends with MainActivity.updatePinDots redrawing the entries. Submission goes through
 * MainActivity.submitPin with the same shared array and IntHolder, so these must be the objects
 * that the dot display and the submit logic also read.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;

import java.util.ArrayList;

public final class PinKeypadListener implements View.OnKeyListener {

    public final Callback keyHandler;
    public final IntHolder cursor;
    public final LinearLayout row;
    public final TextView label;
    public final MainActivity activity;
    public final ArrayList entries;
    /**
     * Slots hold null until set, and every branch assumes indexes 0 to 3.
     */
    public final Integer[] pinDigits;

    public PinKeypadListener(final Callback entry, final IntHolder intHolder, final LinearLayout linearLayout, final TextView textView, final MainActivity mainActivity, final ArrayList list, final Integer[] array) {
        this.pinDigits = array;
        this.cursor = intHolder;
        this.keyHandler = entry;
        this.label = textView;
        this.row = linearLayout;
        this.activity = mainActivity;
        this.entries = list;
    }

    @Override
    public final boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        // Digit keys on the main row and on the numeric pad
        Integer value = null;
        if (KeyEvent.KEYCODE_0 <= n && n <= KeyEvent.KEYCODE_9) {
            value = n - KeyEvent.KEYCODE_0;
        } else if (KeyEvent.KEYCODE_NUMPAD_0 <= n && n <= KeyEvent.KEYCODE_NUMPAD_9) {
            value = n - KeyEvent.KEYCODE_NUMPAD_0;
        }
        // Keys that are neither digits nor in pinNavigationKeys return false, so other listeners and the
        // system still receive them.
        if (value == null && !MainActivity.pinNavigationKeys.contains(n)) {
            return false;
        }
        // Only ACTION_DOWN edits anything; the matching key-up is consumed with true so the
        // same press is not handled twice.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        switch (n) {
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Confirm: submit when all four digits are set, otherwise advance the cursor
                for (int i = 0; i < 4; i++) {
                    if (pinDigits[i] == null) {
                        final int n3 = cursor.value;
                        if (pinDigits[n3] != null) {
                            cursor.value = Math.min(3, n3 + 1);
                        }
                        MainActivity.updatePinDots(entries, pinDigits, cursor, activity);
                        return true;
                    }
                }
                MainActivity.submitPin(keyHandler, cursor, row, label, activity, entries, pinDigits);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                final int value2 = cursor.value;
                final Integer n5 = pinDigits[value2];
                final int n4 = (n5 == null) ? 0 : n5;
                // Up wraps 9 to 0, and an empty slot counts as 0 so it becomes 1.
                pinDigits[value2] = (n4 + 1) % 10;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                final int value3 = cursor.value;
                final Integer n7 = pinDigits[value3];
                final int n6 = (n7 == null) ? 0 : n7;
                // Adding 9 mod 10 steps down without a negative remainder: 0 becomes 9, and an
                // empty slot also becomes 9.
                pinDigits[value3] = (n6 + 9) % 10;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                cursor.value = Math.max(0, cursor.value - 1);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                final int value4 = cursor.value;
                // Right moves only past a filled slot, so the cursor never skips an empty one.
                if (pinDigits[value4] != null) {
                    cursor.value = Math.min(3, value4 + 1);
                    break;
                }
                break;
            }
            default: {
                final int value5 = cursor.value;
                // Digit keys land here. The digit fills the cursor's slot, and a digit placed in
                // slot 3 submits at once with whatever the other slots hold.
                pinDigits[value5] = value;
                if (value5 == 3) {
                    MainActivity.updatePinDots(entries, pinDigits, cursor, activity);
                    MainActivity.submitPin(keyHandler, cursor, row, label, activity, entries, pinDigits);
                    return true;
                }
                cursor.value = value5 + 1;
                break;
            }
        }
        MainActivity.updatePinDots(entries, pinDigits, cursor, activity);
        return true;
    }
}
