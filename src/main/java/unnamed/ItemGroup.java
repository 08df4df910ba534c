/*
 * Immutable pairing of an item list with a ChannelItem adapter; both references are kept as given.
 */
package unnamed;

import java.util.List;

public final class ItemGroup {
    public final List items;
    public final ChannelItem adapter;

    public ItemGroup(ChannelItem adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }
}
