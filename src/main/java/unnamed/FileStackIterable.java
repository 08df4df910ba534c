/*
 * The files under root, walked depth first; order picks how each directory is listed (its first
 * constant, ordinal 0, lists a directory before walking into it).
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

public final class FileStackIterable implements Iterable, FileWalkable {
    public final File root;
    public final Enum order;

    public FileStackIterable(File root, Enum order) {
        this.root = root;
        this.order = order;
    }

    @Override
    public final Iterator iterator() {
        return new FileTreeIterator(this);
    }
}
