/*
 * Handles callbacks for an IslandPanel, with kind choosing what happens. Kind 0 redraws the
 * panel's current item. Any other kind treats the argument as a Boolean dismissal flag, updates
 * dismissal and focus state, and then redraws the whole panel. Both paths return UnitToken.UNIT.
 */
package unnamed;

import dev.plume.MainActivity;

public final class PresenterCallback implements Callback {
    public final int kind;
    public final IslandPanel panel;
    public final MainActivity activity;

    public PresenterCallback(int kind, IslandPanel islandPanel, MainActivity mainActivity) {
        this.kind = kind;
        this.panel = islandPanel;
        this.activity = mainActivity;
    }

    @Override // unnamed.Callback
    public final Object onResult(Object obj) {
        switch (this.kind) {
            case 0: {
                ItemInfo item = this.panel.currentItem;
                if (item != null) {
                    this.panel.renderItem(this.activity, item, this.panel.itemTarget);
                }
                return UnitToken.UNIT;
            }
            default: {
                // The argument must be a Boolean, and null throws on unboxing. true records the
                // current item's id as the last dismissed key; false clears that key to null.
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                IslAlertManager islAlertManager = IslAlertManager.INSTANCE;
                ItemInfo itemInfo;
                String dismissedKey;
                if (zBooleanValue && (itemInfo = this.panel.currentItem) != null) {
                    dismissedKey = itemInfo.id;
                } else {
                    dismissedKey = null;
                }
                IslAlertManager.lastDismissedKey = dismissedKey;
                // Only a true flag marks the announced key as seen and resets focus and mode;
                // refreshAll runs in either case.
                if (zBooleanValue) {
                    this.activity.setLastTop(this.panel.getPanel());
                    String str = this.panel.announcedKey;
                    if (str != null) {
                        this.panel.seenKeys.add(str);
                    }
                    this.panel.focusedId = null;
                    this.panel.modeIndex = Integer.MAX_VALUE;
                }
                this.panel.refreshAll(this.activity);
                return UnitToken.UNIT;
            }
        }
    }
}
