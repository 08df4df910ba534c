/*
 * Holds a title and subtitle together with their RecordDetail, all set once at construction.
 */
package unnamed;

public final class PairedRecord {
    public final String title;
    public final String subtitle;
    public final RecordDetail detail;

    public PairedRecord(String title, String subtitle, RecordDetail detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

}
