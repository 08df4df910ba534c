/*
 * An alert kept by IslAlertManager: the package that posted it, the privacy mode it was built
 * under (label) and the island item that shows it (kind).
 */
package unnamed;

public final class KeyedEntry {
    public final String key;
    public final String label;
    public final ItemInfo kind;

    public KeyedEntry(String key, String label, ItemInfo kind) {
        this.key = key;
        this.label = label;
        this.kind = kind;
    }
}
