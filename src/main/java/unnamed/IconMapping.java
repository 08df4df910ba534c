/*
 * The icons of an icon pack's appfilter: drawable names by component ("package/class") and by
 * package, for the allowed packages only, and the count of usable items read.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

public final class IconMapping {
    public final Set allowed;
    public final HashMap byComponent = new HashMap();
    public final HashMap byName = new HashMap();
    public int count;

    public IconMapping(Set allowed) {
        this.allowed = allowed;
    }
}
