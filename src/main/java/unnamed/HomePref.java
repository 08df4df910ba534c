/*
 * The home screen's text formats that a person may type in: the date and the time under the
 * clock. Each has its preference key and a few presets; accepts tells whether a typed pattern can
 * be used.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public enum HomePref {
    DATE("date_format", CollectionUtils.listOf("EEE d MMM", "EEEE d MMMM", "d/M/yyyy", "M/d/yyyy")),
    TIME("time_format", CollectionUtils.listOf("HH:mm", "h:mm", "h:mm a"));

    public static final EnumConstantList entries = new EnumConstantList(values());
    public final String key;
    public final List presets;

    HomePref(String key, List presets) {
        this.key = key;
        this.presets = presets;
    }

    /** A non-blank pattern of at most 40 characters that SimpleDateFormat takes. */
    public final boolean accepts(String pattern) {
        if (Strings.isBlank(pattern) || pattern.length() > 40) {
            return false;
        }
        try {
            new SimpleDateFormat(pattern, Locale.getDefault());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
