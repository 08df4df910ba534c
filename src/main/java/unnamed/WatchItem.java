/*
 * An entry of the continue-watching row: the app it opens, its label and the key of its poster
 * (null when it has none).
 */
package unnamed;

public final class WatchItem {
    public final String packageName;
    public final String label;
    public final String posterKey;

    public WatchItem(String packageName, String label, String posterKey) {
        this.packageName = packageName;
        this.label = label;
        this.posterKey = posterKey;
    }
}
