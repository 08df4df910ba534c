/*
 * Runs the ADB setup in two steps. Kind 0 runs on the worker thread started by MenuActions kind
 * 26: it sends the notification-access command through the socket and then posts kind 1 to
 * mainHandler. Kind 1 first checks that this attempt is still the current one, then reads the
 * permission state and shows the result. The constructor's argument order picks the kind: socket
 * first gives kind 0, activity first gives kind 1.
 */
package unnamed;

import android.app.Dialog;
import android.provider.Settings;

import android.view.View;
import dev.plume.MainActivity;
import dev.plume.R;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;

public final class AdbConnectTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Socket socket;
    public final Dialog dialog;

    public AdbConnectTask(MainActivity mainActivity, Socket socket, Dialog dialog) {
        this.kind = 1;
        this.activity = mainActivity;
        this.socket = socket;
        this.dialog = dialog;
    }

    public AdbConnectTask(Socket socket, MainActivity mainActivity, Dialog dialog) {
        this.kind = 0;
        this.socket = socket;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                // The socket is closed whether or not the command went through
                try {
                    try {
                        AdbUtils.openAdbShell(socket, AdbUtils.buildNotificationAccessCommand(mainActivity.getPackageName()), mainActivity.serverAddress);
                    } catch (Throwable th) {
                        MediaUtils.closeWithSuppressed(socket, th);
                        throw th;
                    }
                    socket.close();
                } catch (IOException | GeneralSecurityException unused) {
                }
                // Only IOException and GeneralSecurityException are caught above. After either
                // one, the result step is still posted, and it judges success by the granted
                // permissions rather than by this call.
                mainActivity.mainHandler.post(new AdbConnectTask(mainActivity, socket, dialog));
                return;
            default:
                // Returns quietly when proxySocket or dialog no longer point at this attempt, when
                // the dialog has closed, or when the activity is destroyed. In those cases a stale
                // or cancelled attempt shows nothing.
                if (mainActivity.proxySocket != socket || mainActivity.dialog != dialog || !dialog.isShowing() || mainActivity.isDestroyed()) {
                    return;
                }
                // Clearing both fields ends the attempt, so any later result for it fails the
                // check above.
                mainActivity.proxySocket = null;
                mainActivity.dialog = null;
                // Success needs notification access plus either overlay permission or a low-memory
                // device. For example, access granted without overlay permission on a normal
                // device counts as a failure.
                if (!mainActivity.isNotificationAccessGranted() || (!Settings.canDrawOverlays(mainActivity) && !mainActivity.isLowMemory())) {
                    mainActivity.showMessage(mainActivity.getString(R.string.isl_adb_failed));
                    return;
                }
                String title = mainActivity.getString(R.string.isl_adb_title);
                String message = mainActivity.getString(R.string.isl_adb_done);
                Pair[] doneButtons = new Pair[1];
                String doneLabel = mainActivity.getString(R.string.done);
                doneButtons[0] = new Pair(doneLabel, new ActionDispatcher(3, mainActivity));
                mainActivity.showSetupDialog(0, title, message, null, doneButtons, false);
                // The access page is reopened only while the panel is visible.
                if (mainActivity.getPanelView().getVisibility() == View.VISIBLE) {
                    mainActivity.showSettingsPage(R.string.isl_access);
                    return;
                }
                return;
        }
    }
}
