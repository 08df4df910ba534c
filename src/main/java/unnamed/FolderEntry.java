/*
 * Immutable record of a name, a path and a ValueSupplier, all fixed at construction.
 */
package unnamed;

public final class FolderEntry {
    public final String name;
    public final String path;
    public final ValueSupplier source;

    public FolderEntry(String name, String path, ValueSupplier source) {
        this.name = name;
        this.path = path;
        this.source = source;
    }
}
