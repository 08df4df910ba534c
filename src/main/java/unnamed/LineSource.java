/*
 * A source that can hand out an untyped Iterator; LineIterable implements it.
 */
package unnamed;

import java.util.Iterator;

public interface LineSource {
    Iterator iterator();
}
