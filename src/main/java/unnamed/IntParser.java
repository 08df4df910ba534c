/*
 * Reads a decimal long, giving null for text that is not one.
 */
package unnamed;

public abstract class IntParser {
    public static Long parseLongOrNull(String text) {
        try {
            return Long.valueOf(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
