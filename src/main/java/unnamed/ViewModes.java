/*
 * Holds the fixed set of view-mode keys: mixed, title, stack.
 */
package unnamed;

import java.util.Set;

public abstract class ViewModes {
    public static final Set modeKeys = SetUtils.setOf(new String[]{"mixed", "title", "stack"});
}
