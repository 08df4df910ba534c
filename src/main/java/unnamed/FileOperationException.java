/*
 * For example, source /a/x.mp4, dest /b/y.mp4 and message "exists" give "/a/x.mp4 -> /b/y.mp4:
 * exists"; with dest null the message is "/a/x.mp4: exists".
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/** Filesystem failure whose message names the source and, if given, the destination ("A -> B: reason"). */
public class FileOperationException extends IOException {
    public FileOperationException(File source, File dest, String message) {
        super((new StringBuilder(source.toString())).append(dest != null ? " -> " + dest : "").append(": ".concat(message)).toString());
    }
}
