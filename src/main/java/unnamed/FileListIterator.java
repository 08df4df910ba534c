/*
 * Hands out the root file on the first call, then each direct child of root one per call, then
 * null. The listing is made lazily on the second call and is not recursive. An empty or unreadable
 * directory yields null right after root.
 */
package unnamed;

import java.io.File;

public final class FileListIterator extends FileSource {
    public boolean started;
    public int index;
    public File[] children;

    @Override
    public final File nextFile() {
        if (!started) { started = true; return root; }
        // Once every child has been returned, each later call returns null without listing the
        // directory again.
        if (children != null && index >= children.length) return null;
        if (children == null) {
            children = root.listFiles();
            if (children == null || children.length == 0) return null;
        }
        return children[index++];
    }

    public FileListIterator(File file) {
        super(file);
    }
}
