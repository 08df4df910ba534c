/*
 * Immutable pairing of an item list with a MavenCoordinates adapter; both references are kept as given.
 */
package unnamed;

import java.util.List;

public final class ItemGroup {
    public final List items;
    public final MavenCoordinates adapter;

    public ItemGroup(MavenCoordinates adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }
}
