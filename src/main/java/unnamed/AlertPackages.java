/*
 * Packages whose notifications never become island alerts: the system, the TV launchers and
 * stores, and Plume itself.
 */
package unnamed;

import java.util.Set;

public abstract class AlertPackages {
    public static final Set packages = SetUtils.setOf(
            "android",
            "com.android.systemui",
            "com.android.vending",
            "com.android.providers.downloads",
            "com.google.android.gms",
            "com.google.android.tvlauncher",
            "com.google.android.apps.tv.launcherx",
            "com.google.android.tvrecommendations",
            "com.amazon.tv.launcher",
            "dev.plume");
}
