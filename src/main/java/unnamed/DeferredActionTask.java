/*
 * Defers one of two settings actions on a MainActivity until get() is called; the constructor used
 * fixes kind as 0 or 1. Kind 0 saves the opposite of keepOne as the "video_keep_one" preference,
 * prunes videos when the new value turns it on, and reopens the video picker. Kind 1 only forwards
 * its flags and the pending Action to showUploadDialog.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;

public final class DeferredActionTask implements Action {
    /**
     * The value before the toggle for kind 0; for kind 1 it is passed through unchanged.
     */
    public final boolean keepOne;
    public final MainActivity activity;
    /**
     * A File for kind 0 and an Action for kind 1; get() casts it according to kind.
     */
    public final Object payload;
    /**
     * Holds the installed flag for kind 0 and the isDownload flag for kind 1.
     */
    public final boolean notify;
    public final int kind;

    public DeferredActionTask(boolean keepOne, MainActivity activity, File file, boolean installed) {
        this.kind = 0;
        this.keepOne = keepOne;
        this.activity = activity;
        this.payload = file;
        this.notify = installed;
    }
    public DeferredActionTask(MainActivity activity, boolean keepOne, boolean isDownload, ValueSupplier playPending) {
        this.kind = 1;
        this.activity = activity;
        this.keepOne = keepOne;
        this.notify = isDownload;
        this.payload = playPending;
    }

    @Override
    public final Object get() {
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                File file = (File) payload;
                mainActivity.getPrefs().edit().putBoolean("video_keep_one", !keepOne).apply();
                // When keepOne was false the preference has just become true, so the stale videos
                // are pruned, with file passed as the reference.
                if (!keepOne) {
                    mainActivity.deleteStaleVideos(file);
                }

                mainActivity.showVideoPicker(mainActivity.getString(R.string.video_keep_one), notify);
                return UnitToken.UNIT;
            default:
                ValueSupplier action = (ValueSupplier) payload;
                mainActivity.showUploadDialog(keepOne, notify, action);
                return UnitToken.UNIT;
        }
    }

}
