/*
 * A settings callback chosen by kind, run by onAction (or get, when it is handed on as a
 * supplier). Kinds 5, 22 and 29 follow a change to a checklist that was already stored (alert
 * apps, continue-watching channels, apps in the row); kinds 1 and 2 end the row-name dialog; kind 3
 * closes the icon-pack dialog and stops its loading; kinds 0 and 4 clear the recent windows; kind
 * 23 closes the PIN dialog without a PIN; kinds 27 and 28 are the buttons of the recent-previews
 * disclosure, 27 turning previews on and 28 leaving them off; kind 30 hides a video wallpaper's
 * poster once its first picture is on screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import dev.plume.HomeOverride;
import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;

public final class ActionListener implements ValueSupplier {
    public final int kind;
    public final MainActivity activity;

    public ActionListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        onAction();
        return UnitToken.UNIT;
    }

    public final void onAction() {
        switch (kind) {
            case 0:
            case 4:
                MainActivity.historyList.clear();
                Caches.memoryCache.evictAll();
                Caches.ioExecutor.execute(new FileDeleter(new File(activity.getNoBackupFilesDir(), "recent-previews"), 1));
                activity.refreshAppRow2();
                return;
            case 1:
                activity.getPrefs().edit().remove("row_name").apply();
                dismissDialog();
                activity.refreshAppRow2();
                activity.refreshSettingsTitles();
                return;
            case 2:
                activity.refreshSettingsTitles();
                return;
            case 3: {
                ValueSupplier cancel = activity.cancelTask;
                activity.cancelTask = null;
                if (cancel != null) {
                    cancel.get();
                }
                return;
            }
            case 5:
                Appearance.refreshAlerts(activity);
                return;
            case 22:
                activity.requestContinueWatching();
                return;
            case 23:
                dismissDialog();
                activity.refreshSettings();
                return;
            case 27: {
                activity.getPrefs().edit().putBoolean("recent_window_previews", true).apply();
                HomeOverride service = HomeOverride.instance;
                if (service != null) {
                    service.updateServiceFlags();
                }
                activity.showSettingInDialog(R.string.recent_previews);
                return;
            }
            case 28:
                return;
            case 30:
                activity.findViewById(R.id.wallpaper).setVisibility(View.GONE);
                return;
            default:
                activity.refreshAppRow2();
        }
    }

    private void dismissDialog() {
        Dialog dialog = activity.dialog2;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
