/*
 * Parses and normalises Android component names given as "pkg/cls" or "ComponentInfo{pkg/cls}",
 * returning null for anything malformed.
 */
package unnamed;

import java.util.List;

public abstract class ComponentNames {
    public static final Holder PACKAGE_PATTERN;
    public static final Holder CLASS_NAME_PATTERN;
    public static final Holder IDENTIFIER_PATTERN;

    public static final String parseComponent(String raw) {
        // Accept either "pkg/cls" or "ComponentInfo{pkg/cls}", but not a half-wrapped form
        if (raw != null && raw.startsWith("ComponentInfo{") == (raw.length() > 0 && AdbUtils.charsEqual(raw.charAt(raw.length() - 1), '}', false))) {
            return validateComponent(Strings.substringBefore(Strings.substringAfter(raw, "ComponentInfo{"), "}"));
        }
        return null;
    }

    private static String validateComponent(String comp) {
        String str;
        List parts = Strings.split(comp, new char[]{'/'}, 0, 6);
        // The split must give exactly two parts, and the package is checked against a pattern that
        // requires at least one dot.
        if (parts.size() != 2 || !PACKAGE_PATTERN.matches((CharSequence) parts.get(0))) {
            return null;
        }
        CharSequence className = (CharSequence) parts.get(1);
        className.getClass();
        // A class name that starts with a dot is relative to the package, so ".Main" under com.a.b
        // expands to "com.a.b.Main".
        if (className.length() > 0 && AdbUtils.charsEqual(className.charAt(0), '.', false)) {
            str = "" + parts.get(0) + parts.get(1);
        } else {
            str = (String) parts.get(1);
        }
        // The expanded class name must pass its pattern, and a valid input comes back as
        // "package/full class name", for example "com.a.b/com.a.b.Main".
        return CLASS_NAME_PATTERN.matches(str) ? parts.get(0) + "/" + str : null;
    }

    static {
        String PACKAGE_REGEX = "[A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)+";
        PACKAGE_PATTERN = new Holder(PACKAGE_REGEX);
        String CLASS_NAME_REGEX = "[A-Za-z0-9_$]+(?:\\.[A-Za-z0-9_$]+)*";
        CLASS_NAME_PATTERN = new Holder(CLASS_NAME_REGEX);
        String IDENTIFIER_REGEX = "[A-Za-z_][A-Za-z0-9_]*";
        IDENTIFIER_PATTERN = new Holder(IDENTIFIER_REGEX);
    }
}
