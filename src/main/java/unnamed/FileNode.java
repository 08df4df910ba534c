/*
 * Abstract source of files tied to a root File. As FileTreeIterator uses it, nextFile returns null
 * once it is used up.
 */
package unnamed;

import java.io.File;

public abstract class FileNode {
    public final File root;

    public FileNode(File file) {
        this.root = file;
    }

    public abstract File nextFile();
}
