/*
 * Lazily walks a file tree depth first and yields one File per next() call. A stack of FileNode
 * sources holds the walk: the constructor seeds it from config.root, and advance() pops sources
 * that are used up and pushes a new node for each subdirectory it meets. hasNext() and next()
 * share the state field: 0 means "compute on demand", 1 means a file is waiting in current, and 2
 * means the walk is finished.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FileTreeIterator implements Iterator, FileWalkable {
    public final ArrayDeque stack;
    public File current;
    // 0 = not computed, 1 = next file ready, 2 = done, 3 = computing / failed
    public int state;
    public final FileStackIterable config;

    public FileTreeIterator(FileStackIterable config) {
        super();
        this.config = config;
        this.stack = new ArrayDeque();
        File root = config.root;
        if (root.isDirectory()) {
            this.stack.push(this.createNode(root));
        } else if (root.isFile()) {
            this.stack.push(new OneShotFileSupplier(root));
        } else {
            // A root that is neither a directory nor a file yields nothing, so hasNext() returns
            // false at once.
            this.state = 2;
        }
    }

    public final FileSource createNode(File file) {
        // The node type comes from the ordinal of config.order: 0 builds a FileListIterator and 1
        // builds a FileWalker; any other ordinal throws AppException.
        switch (this.config.order.ordinal()) {
            case 0: return new FileListIterator(file);
            case 1: return new FileWalker(file);
        }
        throw new AppException();
    }

    public final boolean advance() {
        // The state is 3 while computing. If nextFile() throws, it stays 3, and a later hasNext()
        // reports the failed state.
        this.state = 3;

        File nextFile;
        while (true) {
            FileNode source = (FileNode) stack.peek();
            if (source == null) {
                nextFile = null;
                break;
            }

            nextFile = source.nextFile();
            if (nextFile == null) {
                stack.pop();
                continue;
            }
            // A file equal to its source's own root is returned instead of pushed again, so the
            // same directory is never expanded twice. Stack depth is capped at Integer.MAX_VALUE.
            if (nextFile.equals(source.root) || !nextFile.isDirectory() || stack.size() >= 2147483647) {
                break;
            }
            stack.push(this.createNode(nextFile));
        }

        if (nextFile != null) {
            this.current = nextFile;
            this.state = 1;
        } else {
            this.state = 2;
        }

        if (this.state == 1) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean hasNext() {
        int st = this.state;
        if (st != 0) {
            if (st != 1) {
                if (st != 2) {
                    Checks.fail("hasNext called when the iterator is in the FAILED state.");
                    return false;
                }
                return false;
            }
            return true;
        }

        return this.advance();
    }

    @Override
    public final Object next() {
        if (this.state != 1 && (this.state == 2 || !this.advance())) {
            throw new NoSuchElementException();
        }

        // Resetting to 0 makes the following hasNext() or next() compute the next file.
        this.state = 0;
        File pos0 = this.current;
        return pos0;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
