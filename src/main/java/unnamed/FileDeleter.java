/*
 * Runnable that does one file chore chosen at construction: kind 0 deletes the file, and any other
 * kind hands it to FileLabels.clear.
 */
package unnamed;

import java.io.File;

public final class FileDeleter implements Runnable {

    public final int kind;
    public final File file;

    public FileDeleter(File file, int kind) {
        this.kind = kind;
        this.file = file;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // The boolean result of delete is ignored, so a missing or locked file fails
                // without notice.
                file.delete();
                return;
            default:
                FileLabels.clear(file);
                return;
        }
    }
}
