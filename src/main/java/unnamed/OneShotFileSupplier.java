/*
 * Yields its root file exactly once; every later nextFile call returns null because the consumed
 * flag stays set.
 */
package unnamed;

import java.io.File;

public final class OneShotFileSupplier extends FileNode {
    public boolean consumed;

    public OneShotFileSupplier(File file) {
        super(file);
    }

    @Override
    public final File nextFile() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return root;
    }
}
