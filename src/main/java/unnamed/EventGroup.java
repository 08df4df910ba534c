/*
 * Bundles a list of items, a ChannelInfo header, a list of groups and a list of extras, all fixed
 * at construction. The three-argument form uses EmptyLists.INSTANCE for extras, so that field
 * is never null by that route.
 */
package unnamed;

import java.util.List;

public final class EventGroup {
    public final List items;
    public final ChannelInfo header;
    public final List groups;
    public final List extras;

    public EventGroup(List items, ChannelInfo header, List groups, List extras) {
        this.items = items;
        this.header = header;
        this.groups = groups;
        this.extras = extras;
    }

    public EventGroup(List items, ChannelInfo header, List groups) {
        this(items, header, groups, EmptyLists.INSTANCE);
    }

}
