/*
 * Applies start, pause and resume steps for two timers kept in shared preferences. The w timer
 * counts elapsed time from a base, and the t timer counts down to an end time. State 1 means
 * running and state 2 means paused. Pause and resume act only from the matching state, so
 * repeating one changes nothing. Each step only writes into the given editor and leaves committing
 * to the caller.
 */
package unnamed;

import android.content.SharedPreferences;

public final class IslStatePrefsEditor
implements UploadCallback {
    public final int mode;

    public IslStatePrefsEditor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object addFile(Object editorObject, Object prefsObject) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) editorObject;
        SharedPreferences preferences = (SharedPreferences) prefsObject;
        switch (this.mode) {
            // Any mode not listed pauses the w timer. Shown becomes now minus base, clamped at 0,
            // so a base of 1,000 at now 5,000 stores 4,000.
            default: {
                editor.getClass();
                preferences.getClass();
                if (preferences.getInt("isl_w_state", 0) == 1) {
                    SharedPreferences.Editor paused = editor.putInt("isl_w_state", 2);
                    long base = preferences.getLong("isl_w_base", 0L);
                    long shown = System.currentTimeMillis() - base;
                    paused.putLong("isl_w_shown", shown >= 0L ? shown : 0L);
                }
                return UnitToken.UNIT;
            }
            case 3: {
                editor.getClass();
                preferences.getClass();
                // Pausing the t timer stores the time left. An end of 10,000 at now 4,000 stores
                // 6,000, and an end already passed stores 0.
                if (preferences.getInt("isl_t_state", 0) == 1) {
                    SharedPreferences.Editor paused = editor.putInt("isl_t_state", 2);
                    long left = preferences.getLong("isl_t_end", 0L) - System.currentTimeMillis();
                    paused.putLong("isl_t_left", left >= 0L ? left : 0L);
                }
                return UnitToken.UNIT;
            }
            case 1: {
                editor.getClass();
                preferences.getClass();
                // Resuming sets a new end from the saved remainder, so 6,000 left at now 20,000
                // ends at 26,000.
                if (preferences.getInt("isl_t_state", 0) == 2) {
                    SharedPreferences.Editor resumed = editor.putInt("isl_t_state", 1);
                    long left = preferences.getLong("isl_t_left", 0L);
                    resumed.putLong("isl_t_end", System.currentTimeMillis() + left);
                }
                return UnitToken.UNIT;
            }
            case 2: {
                editor.getClass();
                preferences.getClass();
                // Resuming rebases the timer so elapsed time continues: 4,000 shown at now 9,000
                // gives a base of 5,000.
                if (preferences.getInt("isl_w_state", 0) == 2) {
                    SharedPreferences.Editor resumed = editor.putInt("isl_w_state", 1);
                    long shown = preferences.getLong("isl_w_shown", 0L);
                    resumed.putLong("isl_w_base", System.currentTimeMillis() - shown);
                }
                return UnitToken.UNIT;
            }
            case 0: {
                editor.getClass();
                preferences.getClass();
                long now = System.currentTimeMillis();
                // Mode 0 always restarts the w timer from zero, overwriting any running or paused
                // state, and records the start time.
                editor.putInt("isl_w_state", 1).putLong("isl_w_base", now).putLong("isl_w_shown", 0L).putLong("isl_w_start", now);
                return UnitToken.UNIT;
            }
        }
    }
}
