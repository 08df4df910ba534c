/*
 * Holds the display data for one item. Its constructor takes a defaults bitmask that replaces
 * chosen arguments with fixed values, and toKey joins a subset of the fields into one string.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public final class ItemInfo {
    public final long deadline;
    public final long endTime;
    public final String footer;
    public final Bitmap icon;
    public final String id;
    public final boolean visible;
    public final List items;
    public final String label;
    public final long offset;
    public final NotificationType owner;
    public final int priority;
    public final Float rating;
    public final long startTime;
    public final String subtitle;
    public final String summary;
    public final String tag;
    public final Bitmap thumbnail;

    // each set bit in defaults replaces the matching argument with its default value
    public ItemInfo(String id, NotificationType owner, String subtitle, String summary, int priority, boolean visible, Bitmap icon, String tag, String label, Float rating, long startTime, long endTime, long deadline, long offset, List items, String footer, Bitmap thumbnail, int defaults) {
        this.id = id;
        this.owner = owner;
        this.subtitle = subtitle;
        this.summary = summary;
        // Bits start at 0x10, and id, owner, subtitle and summary are always taken as passed. With
        // defaults 0x30, priority becomes 0 and visible becomes true whatever was passed.
        this.priority = (defaults & 0x10) != 0 ? 0 : priority;
        this.visible = (defaults & 0x20) != 0 ? true : visible;
        this.icon = (defaults & 0x40) != 0 ? null : icon;
        this.tag = (defaults & 0x80) != 0 ? null : tag;
        this.label = (defaults & 0x100) != 0 ? null : label;
        this.rating = (defaults & 0x200) != 0 ? null : rating;
        this.startTime = (defaults & 0x400) != 0 ? 0L : startTime;
        // endTime is always taken as passed; no bit is tested for it.
        this.endTime = endTime;
        this.deadline = (defaults & 0x1000) != 0 ? Long.MAX_VALUE : deadline;
        // The test is inverted here but means the same: bit 0x2000 sets offset to 0.
        this.offset = (defaults & 0x2000) == 0 ? offset : 0L;
        this.items = (defaults & 0x4000) != 0 ? EmptyLists.EMPTY : items;
        this.footer = (defaults & 0x8000) != 0 ? null : footer;
        this.thumbnail = (defaults & 0x10000) != 0 ? null : thumbnail;
    }

    /**
     * Null fields appear as null, and owner appears through its toString. Priority, visible, icon,
     * tag, label, startTime, items, footer and thumbnail are left out, so items that differ only
     * in those share a key.
     */
    public final String toKey() {
        return this.id + "|" + this.owner + "|" + this.subtitle + "|" + this.summary + "|" + this.rating + "|" + this.endTime + "|" + this.deadline + "|" + this.offset;
    }
}
