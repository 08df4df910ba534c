/*
 * Marks copy failures; the message format comes unchanged from FileOperationException.
 */
package unnamed;

import java.io.File;

/** Failure copying a file. */
public final class FileCopyException extends FileOperationException {
    public FileCopyException(File source, File dest, String message) {
        super(source, dest, message);
    }
}
