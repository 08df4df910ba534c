/*
 * A continue-watching program of an app: its key, the app's package, title, year, the intent URI
 * that opens it, its image URLs and the time it was last updated.
 */
package unnamed;

import java.util.List;

public final class Program {
    public final String key;
    public final String packageName;
    public final String title;
    public final String year;
    public final String intentUri;
    public final List urls;
    public final long updatedAt;

    public Program(String key, String packageName, String title, String year, String intentUri, List urls, long updatedAt) {
        this.key = key;
        this.packageName = packageName;
        this.title = title;
        this.year = year;
        this.intentUri = intentUri;
        this.urls = urls;
        this.updatedAt = updatedAt;
    }
}
