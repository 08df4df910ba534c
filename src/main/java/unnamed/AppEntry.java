/*
 * An entry chosen from a list: an installed app (an icon pack) named by its package and label, or
 * a game offered to follow. A game belongs to a league (group, artifact, version), has an event id
 * (also its packageName), a subtitle, the logos of both sides, its start time, a status that
 * orders the list (0 live, 1 live with a note, 2 otherwise) and a title (also its name).
 */
package unnamed;

public final class AppEntry {
    public final String packageName;
    public final String name;
    public final String group;
    public final String artifact;
    public final String version;
    public final String subtitle;
    public final String logo;
    public final String logo2;
    public final long startMillis;
    public final int status;

    public AppEntry(String packageName, String name) {
        this(null, null, null, packageName, null, null, null, 0L, 0, name);
    }

    public AppEntry(String group, String artifact, String version, String eventId, String subtitle, String logo,
                    String logo2, long startMillis, int status, String title) {
        this.group = group;
        this.artifact = artifact;
        this.version = version;
        this.packageName = eventId;
        this.subtitle = subtitle;
        this.logo = logo;
        this.logo2 = logo2;
        this.startMillis = startMillis;
        this.status = status;
        this.name = title;
    }
}
