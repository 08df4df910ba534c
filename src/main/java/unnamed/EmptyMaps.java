/*
 * The shared empty read-only map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMaps {
    public static final Map EMPTY = Collections.emptyMap();
}
