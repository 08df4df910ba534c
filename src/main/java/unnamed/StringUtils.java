/*
 * Static string helpers: a case-insensitive equality where two nulls count as equal, and a prefix
 * check.
 */
package unnamed;

public abstract class StringUtils extends IntParser {
    public static boolean equalsIgnoreCaseNullable(String a, String b) {
        if (a != null) {
            return a.equalsIgnoreCase(b);
        }
        // When a is null, the result is true only if b is also null.
        return b == null;
    }

    public static boolean hasPrefix(String str, String prefix) {
        return str.startsWith(prefix);
    }
}
