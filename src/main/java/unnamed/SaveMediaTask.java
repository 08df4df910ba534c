/*
 * addFile receives the source file and a Boolean video flag. It returns null at once if the shared
 * running flag is false. Otherwise it writes the file under a unique name in directory, posts a
 * PhotoAddedTask with the saved file and this task's label, flags and callback, and returns
 * FileLabels.fromFile for the saved file. It also returns null when a video fails validation or a
 * photo cannot be decoded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.TextView;

import dev.plume.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

// Copies a received video, or re-encodes a received photo as JPEG, into the media directory, then posts the saved file to the main thread.
public final class SaveMediaTask implements unnamed.UploadCallback {
    /**
     * Shared stop flag: read once before any file work and passed on to the posted task.
     */
    public final java.util.concurrent.atomic.AtomicBoolean running;
    public final java.io.File directory;
    public final MainActivity activity;
    public final TextView label;
    public final boolean autoPlay, restart;
    public final unnamed.ValueSupplier callback;

    public SaveMediaTask(java.util.concurrent.atomic.AtomicBoolean running, java.io.File dir, MainActivity activity, TextView label, boolean autoPlay, boolean restart, unnamed.ValueSupplier callback) {
        this.running = running;
        this.directory = dir;
        this.activity = activity;
        this.label = label;
        this.autoPlay = autoPlay;
        this.restart = restart;
        this.callback = callback;
    }

    @Override public final Object addFile(Object arg0, Object arg1) {
        try {
            java.io.File source = (java.io.File) arg0;
            boolean video = (Boolean) arg1;
            // Checked only on entry; a stop requested during the copy does not cancel it.
            if (!running.get()) return null;
            java.io.File saved = null;
            if (video) {
                // An invalid video leaves saved null, so the call ends by returning null.
                if (MediaUtils.isValidVideoFile(source)) {
                    directory.mkdirs();
                    saved = MediaUtils.uniqueFile(directory, "Video", "mp4");
                    if (!source.exists()) {
                        throw new FileCopyException(source, null, "The source file doesn't exist.");
                    }
                    // Refuses to overwrite: an existing target aborts with FileCopyException.
                    if (saved.exists()) {
                        throw new FileCopyException(source, saved, "The destination file already exists.");
                    }
                    if (!source.isDirectory()) {
                        File parent = saved.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        // Both streams close even if copyStream throws; dst is closed before src.
                        try (FileInputStream src = new FileInputStream(source);
                             FileOutputStream dst = new FileOutputStream(saved)) {
                            MediaUtils.copyStream(src, dst);
                        }
                    } else if (!saved.mkdirs()) {
                        // A directory source is "copied" by creating the target directory.
                        throw new FileOperationException(source, saved, "Failed to create target directory.");
                    }
                }
            } else {
                // Photos are decoded and re-encoded as JPEG at quality 85, so the saved file is
                // always a JPEG whatever the source format.
                Bitmap bitmap = MediaUtils.decodeScaledBitmap(false, new FileStreamTask(source, 1));
                if (bitmap != null) {
                    directory.mkdirs();
                    saved = MediaUtils.uniqueFile(directory, "Photo", "jpg");
                    try (FileOutputStream dst = new FileOutputStream(saved)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, dst);
                    }
                    // The bitmap is released after the write because only the file is needed from
                    // here on.
                    bitmap.recycle();
                }
            }
            if (saved == null) return null;
            final java.io.File result = saved;
            final boolean isVideo = video;
            final boolean autoPlay = this.autoPlay;
            // UI work on the saved file happens on the main thread; this method does not wait for
            // it and returns straight away.
            activity.mainHandler.post(new PhotoAddedTask(activity, running, result, isVideo, label, autoPlay, restart, callback));
            Object media = unnamed.FileLabels.fromFile(result);
            return media;
        } catch (Throwable t) {
            // Any Throwable, including IOException and the FileCopyException above, reaches the
            // caller unchanged even though addFile declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
