/*
 * Downloads a video scene to a target file and hands the outcome back through the activity's main
 * handler. run blocks in MediaUtils.downloadFile, which reports progress through an
 * ActionCallback2 bound to the status view and progress bar and shares the cancelled flag with it.
 * Afterwards run posts a WallpaperTask carrying the success flag, that same flag, notify, the
 * target and onDone, so the follow-up runs on the handler's thread.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import dev.plume.MainActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileTransferTask implements Runnable {

    public final VideoScene source;

    public final File target;

    public final AtomicBoolean cancelled;

    public final MainActivity activity;

    public final TextView statusView;

    public final ProgressBar progressBar;

    public final boolean notify;

    public final ValueSupplier onDone;

    public FileTransferTask(VideoScene source, File target, AtomicBoolean cancelled, MainActivity activity, TextView statusView, ProgressBar progressBar, boolean notify, ValueSupplier onDone) {
        this.source = source;
        this.target = target;
        this.cancelled = cancelled;
        this.activity = activity;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.notify = notify;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        boolean ok = MediaUtils.downloadFile(source, target, cancelled, new ActionCallback2(activity, cancelled, statusView, progressBar));
        activity.mainHandler.post(new WallpaperTask(cancelled, activity, ok, notify, target, onDone));
    }
}
