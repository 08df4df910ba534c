/*
 * Decides whether a foreground activity is the home screen of one of several known TV launchers.
 * Each known package has its own rule: an exact activity name, a name prefix, or a set of names
 * from the override's homeActivityMap. The remaining mutable fields are only initialised here.
 */
package unnamed;

import dev.plume.HomeOverride;

import java.util.Set;

public final class LauncherHomeChecker {
    public final boolean enabled;
    public final FireTvCheck overrides;
    public long lastHideMs;
    public boolean active;
    public String lastPackage;
    public long lastShowMs;

    public LauncherHomeChecker(boolean enabled, FireTvCheck overrides) {
        this.enabled = enabled;
        this.overrides = overrides;
        this.lastHideMs = -600L;
        this.lastShowMs = -3000L;
    }

    public final boolean isHomeActivity(String packageName, String activityName) {
        HomeOverride homeOverride = this.overrides.homeOverride;
        // A null activity name is never home, whatever the package.
        if (activityName == null) {
            return false;
        }
        Set fallback = EmptySets.EMPTY;
        // The hash only preselects a case. Each case also compares the full name and breaks to
        // false on a mismatch, and any unknown package also ends in false.
        switch (packageName.hashCode()) {
            default: {
                break;
            }
            case 1581806127: {
                if (!packageName.equals("com.amazon.tv.launcher")) break;
                return activityName.startsWith("com.amazon.tv.launcher.ui.HomeActivity");
            }
            case 130885801: {
                if (!packageName.equals("com.google.android.tvlauncher")) break;
                // An absent map entry counts as an empty set, so this launcher is never home until
                // the map lists its activities.
                Set activities = (Set) homeOverride.homeActivityMap.get(packageName);
                return (activities != null ? activities : fallback).contains(activityName);
            }
            case -1504725101: {
                if (!packageName.equals("com.amazon.firelauncher")) break;
                return activityName.equals("com.amazon.firelauncher.Launcher");
            }
            case -1612614655: {
                if (!packageName.equals("com.google.android.apps.tv.launcherx")) break;
                Set activities = (Set) homeOverride.homeActivityMap.get(packageName);
                if (activities == null) {
                    activities = fallback;
                }
                // With no mapped activities, this launcher falls back to a substring test on the
                // activity name. Once the map has entries, only the listed names count.
                if (activities.isEmpty()) {
                    return !Strings.contains(activityName, "dashboard", true);
                }
                return activities.contains(activityName);
            }
            case -1794698172: {
                if (!packageName.equals("com.mitv.tvhome")) break;
                return activityName.equals("com.mitv.tvhome.MainActivityUserMode");
            }
        }
        return false;
    }
}
