/*
 * Text helpers: trimming, blank checks, prefixes and suffixes, searching, the parts before or after
 * a delimiter, and splitting on delimiters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class Strings {
    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && Character.isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1);
    }

    public static boolean isBlank(CharSequence text) {
        return trim(text).length() == 0;
    }

    public static char firstChar(CharSequence text) {
        if (text.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        }
        return text.charAt(0);
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    public static String removeSuffix(String text, char suffix) {
        return !text.isEmpty() && text.charAt(text.length() - 1) == suffix ? text.substring(0, text.length() - 1) : text;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        String whole = text.toString();
        String sought = part.toString();
        for (int i = 0; i + sought.length() <= whole.length(); i++) {
            if (whole.regionMatches(ignoreCase, i, sought, 0, sought.length())) {
                return true;
            }
        }
        return false;
    }

    /** The index of the first c, or -1; defaults is the left-out-arguments mask of the callers. */
    public static int indexOfChar(CharSequence text, char c, int defaults) {
        return text.toString().indexOf(c);
    }

    /** The text before the first delimiter, or the whole text when there is none. */
    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }

    public static String substringBefore(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }

    /** The text after the first delimiter, or missing when there is none. */
    public static String substringAfter(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index < 0 ? missing : text.substring(index + 1);
    }

    public static String substringAfter(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(index + delimiter.length());
    }

    /** The text after the last delimiter, or missing when there is none. */
    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? missing : text.substring(index + 1);
    }

    /**
     * The parts between the delimiters. limit, when bit 2 of defaults is clear, caps the number of
     * parts (the last one holds the rest); 0 means no cap.
     */
    public static List split(CharSequence text, char[] delimiters, int limit, int defaults) {
        if ((defaults & 4) != 0) {
            limit = 0;
        }
        String[] strings = new String[delimiters.length];
        for (int i = 0; i < delimiters.length; i++) {
            strings[i] = String.valueOf(delimiters[i]);
        }
        return split(text, strings, limit);
    }

    public static List split(CharSequence text, String[] delimiters) {
        return split(text, delimiters, 0);
    }

    private static List split(CharSequence text, String[] delimiters, int limit) {
        if (limit < 0) {
            Checks.fail("Limit must be non-negative, but was " + limit);
        }
        String whole = text.toString();
        ArrayList parts = new ArrayList();
        int start = 0;
        int at = start;
        while (at <= whole.length() && (limit == 0 || parts.size() < limit - 1)) {
            String found = null;
            for (String delimiter : delimiters) {
                if (!delimiter.isEmpty() && whole.startsWith(delimiter, at)) {
                    found = delimiter;
                    break;
                }
            }
            if (found != null) {
                parts.add(whole.substring(start, at));
                at += found.length();
                start = at;
            } else {
                at++;
            }
        }
        parts.add(whole.substring(start));
        return parts;
    }
}
