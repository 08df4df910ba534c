/*
 * A team of a league's team list: its id (kind), name (title), abbreviation (subtitle) and logo.
 */
package unnamed;

public final class NotificationItem {
    public final String kind;
    public final String title;
    public final String subtitle;
    public final String logo;

    public NotificationItem(String kind, String title, String subtitle, String logo) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.logo = logo;
    }
}
