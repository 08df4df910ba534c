/*
 * A HOME activity of a launcher: its package, its class name and, for an alias, the activity it
 * points at (null otherwise).
 */
package unnamed;

public final class ActivityEntry {
    public final String packageName;
    public final String name;
    public final String targetActivity;

    public ActivityEntry(String packageName, String name, String targetActivity) {
        this.packageName = packageName;
        this.name = name;
        this.targetActivity = targetActivity;
    }
}
