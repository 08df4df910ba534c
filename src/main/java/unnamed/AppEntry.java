/*
 * An installed app named by its package and its label.
 */
package unnamed;

public final class AppEntry {
    public final String packageName;
    public final String name;

    public AppEntry(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }
}
