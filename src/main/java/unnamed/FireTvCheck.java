/*
 * Supplier whose kind picks the result: kind 0 builds a LauncherHomeChecker from whether the
 * package manager reports the Fire TV hardware feature, and any other kind returns the override's
 * homeActivityMap.
 */
package unnamed;

import dev.plume.HomeOverride;

public final class FireTvCheck implements ValueSupplier {
    public final int kind;
    public final HomeOverride homeOverride;

    public FireTvCheck(HomeOverride homeOverride, int kind) {
        this.kind = kind;
        this.homeOverride = homeOverride;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Passes a kind-1 supplier, so the map is read only when that supplier's get runs.
                return new LauncherHomeChecker(homeOverride.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv"), new FireTvCheck(homeOverride, 1));
            default:
                return homeOverride.homeActivityMap;
        }
    }
}
