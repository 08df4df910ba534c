/*
 * Writes a device setting for the activity and tells whether the write went through: the screen
 * timeout is a system setting, the others are secure settings. Writing needs the permission that
 * Plume is granted over adb; without it nothing is written.
 */
package unnamed;

import android.content.ContentResolver;
import android.provider.Settings;

import dev.plume.MainActivity;

public final class SettingsWriter {
    public final int kind;
    public final MainActivity activity;

    public SettingsWriter(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public final Object write(String key, String value) {
        ContentResolver resolver = activity.getContentResolver();
        try {
            boolean written = key.equals(Settings.System.SCREEN_OFF_TIMEOUT)
                    ? Settings.System.putString(resolver, key, value)
                    : Settings.Secure.putString(resolver, key, value);
            return Boolean.valueOf(written);
        } catch (SecurityException e) {
            return Boolean.FALSE;
        }
    }
}
