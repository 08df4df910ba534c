/*
 * Immutable pairing of an item list with a League adapter; both references are kept as given.
 */
package unnamed;

import java.util.List;

public final class ItemGroup {
    public final List items;
    public final League adapter;

    public ItemGroup(League adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }
}
