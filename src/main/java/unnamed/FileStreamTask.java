/*
 * Opens a FileInputStream on file when invoked, and both kinds do the same thing. A missing or
 * unreadable file raises FileNotFoundException, which is rethrown unchecked. The caller owns the
 * returned stream and must close it.
 */
package unnamed;


import java.io.File;
import java.io.FileInputStream;

public final class FileStreamTask implements ValueSupplier {

    public final File file;

    public final int kind;

    public FileStreamTask(final File file, final int kind) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final Object get() {
        try {
            switch (this.kind) {
                default: {
                    return new FileInputStream(this.file);
                }
                case 0: {
                    return new FileInputStream(this.file);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
