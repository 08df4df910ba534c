/*
 * A dialog or playback callback chosen by kind, run by run() (onFailure and get run it too).
 * Kind 5 picks a photo folder among all pictures; kind 6 cancels the wait for network debugging;
 * kind 8 ends the debugging instructions; kind 25 closes the icon-pack list; kind 29 closes the
 * games message; kind 30 keeps a video wallpaper's poster when the video cannot play.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import dev.plume.MainActivity;
import dev.plume.R;

public final class ActionCallback implements ValueSupplier, Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActionCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        run();
        return UnitToken.UNIT;
    }

    public final void onFailure() {
        run();
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                activity.showFolderPicker(null);
                return;
            case 6:
                activity.closeSocket();
                dismissDialog();
                return;
            case 8:
                dismissDialog();
                activity.showSettingsPage(R.string.isl_access);
                return;
            case 25:
                activity.refreshSettings();
                return;
            case 30:
                // The video wallpaper cannot play: its poster stays.
                activity.videoWallpaper.surfaceView.setVisibility(View.GONE);
                activity.findViewById(R.id.wallpaper).setVisibility(View.VISIBLE);
                return;
            default:
                dismissDialog();
        }
    }

    private void dismissDialog() {
        Dialog dialog = activity.dialog2;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
