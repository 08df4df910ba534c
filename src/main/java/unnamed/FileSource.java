/*
 * Abstract FileNode rooted at a given file, adding no behaviour of its own.
 */
package unnamed;

import java.io.File;

public abstract class FileSource extends FileNode {
    public FileSource(File root) {
        super(root);
    }
}
