/*
 * Completes the import of a photo or video file. If the activity is gone or active is false, it
 * deletes the file. Otherwise it reports the file in statusView, and then it either opens the
 * video picker or, if asked, sets the photo as the wallpaper.
 */
package unnamed;

import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PhotoAddedTask implements Runnable {
    public final MainActivity activity;
    public final AtomicBoolean active;
    public final File file;
    public final boolean isVideo;
    public final TextView statusView;
    public final boolean pickerMode;
    public final boolean applyNow;
    public final ValueSupplier onDone;

    public PhotoAddedTask(MainActivity mainActivity, AtomicBoolean atomicBoolean, File file, boolean isVideo, TextView textView, boolean pickerMode, boolean applyNow, ValueSupplier valueSupplier) {
        this.activity = mainActivity;
        this.active = atomicBoolean;
        this.file = file;
        this.isVideo = isVideo;
        this.statusView = textView;
        this.pickerMode = pickerMode;
        this.applyNow = applyNow;
        this.onDone = valueSupplier;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Once active is false or the activity is destroyed, the file is deleted and nothing else
        // runs.
        if (mainActivity.isDestroyed() || !this.active.get()) {
            this.file.delete();
            return;
        }
        if (this.isVideo) {
            this.statusView.setText(mainActivity.getString(R.string.video_added, FileLabels.displayName(file)));
            boolean isVideo = this.applyNow;
            // For a video, pickerMode, applyNow and onDone are handed to DeferredActionTask, and
            // the method returns; the photo branch below never calls onDone.
            mainActivity.showVideoPicker(this.pickerMode, file, new DeferredActionTask(mainActivity, this.pickerMode, isVideo, this.onDone));
            return;
        }
        if (this.applyNow) {
            // The preference value is "file:" plus the bare file name, not the full path.
            MainActivity.applyWallpaperPrefs(mainActivity, ResourceUtils.concat("file:", file.getName()), (String) null, (String) null, (String) null, 28);
        }
        this.statusView.setText(mainActivity.getString(R.string.photo_added, FileLabels.displayName(file)));
    }
}
