/*
 * Holds a shared ease curve and a count helper for ItemInfo entries.
 */
package unnamed;

import android.view.animation.PathInterpolator;

public abstract class IslUtils {
    public static final PathInterpolator interpolator = new PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f);

    /**
     * For MEDIA or MEDIA_PAUSED entries, returns half the size of items, rounded down, so 5 items
     * give 2. Any other owner gives 0.
     */
    public static final int countMediaItems(ItemInfo itemInfo) {
        itemInfo.getClass();
        if (itemInfo.owner == NotificationType.MEDIA || itemInfo.owner == NotificationType.MEDIA_PAUSED) {
            return itemInfo.items.size() / 2;
        }
        return 0;
    }
}
