/*
 * A holder of one value that a callback can change, or, when made from a pattern, a regular
 * expression whose matches tells whether a whole text matches it.
 */
package unnamed;

import java.util.regex.Pattern;

public final class Holder {
    public Object value;
    public final Pattern pattern;

    public Holder() {
        this.pattern = null;
    }

    public Holder(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public final boolean matches(CharSequence text) {
        return pattern.matcher(text).matches();
    }
}
