/*
 * File helpers: the name shown for a file, its path and extension, deleting a folder with all it
 * holds, and the saved file as the result of a save.
 */
package unnamed;

import java.io.File;

public final class FileLabels {
    public static String displayName(File file) {
        return file.getName();
    }

    public static String pathOf(File file) {
        return file.getPath();
    }

    /** The text after the last dot of the name, or "" when it has none. */
    public static String extension(File file) {
        return Strings.substringAfterLast(file.getName(), '.', "");
    }

    /** The label an added file is told by (the upload page's "Added ..."): its name. */
    public static Object fromFile(File file) {
        return displayName(file);
    }

    /** Deletes the file, or the folder and everything in it; true when all of it is gone. */
    public static boolean clear(File file) {
        boolean cleared = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                cleared &= clear(child);
            }
        }
        return (file.delete() || !file.exists()) && cleared;
    }
}
