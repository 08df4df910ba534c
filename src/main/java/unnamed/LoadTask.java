/*
 * Runs one of five follow-up steps against a MainActivity, chosen by kind: finishing an update
 * check, finishing a paintings download, exporting or importing the settings file, reporting that
 * transfer's outcome, or finishing a video download. The settings transfer has two stages. Kind 2
 * does the file work, then posts a new kind 3 task to the activity's mainHandler carrying either
 * the file path or a Failure, and that task shows the result. Most branches do nothing once
 * isDestroyed is true, though some clear an activity field before that check.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.AtomicFile;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoadTask implements Runnable {
    /**
     * Selects the branch of run; the three-argument constructor always sets 3.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * Its type depends on kind: String for 0, ResultCallback for 1, Map of setting values for 2,
     * String path or Failure for 3, DeferredShowTask otherwise.
     */
    public final Object payload;
    /**
     * For 1 and the default branch this is the success result; for 2 and 3 true means import and
     * false means export.
     */
    public final boolean flag;

    /**
     * Used by kind 2 to hand its outcome to the reporting branch.
     */
    public LoadTask(MainActivity mainActivity, Serializable payload, boolean flag) {
        this.kind = 3;
        this.activity = mainActivity;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Stays null unless kind 3 receives a Failure.
        Throwable failureCause = null;
        switch (this.kind) {
            case 0:
                String str = (String) this.payload;
                final MainActivity mainActivity = this.activity;
                if (!mainActivity.isDestroyed()) {
                    mainActivity.checkingUpdates = false;
                    String fetchLatestVersion = mainActivity.fetchLatestVersion();
                    // The version is stored when flag is set or when it differs from the one
                    // recorded under upd_told. With flag unset and an unchanged version, nothing
                    // is written or shown, so each new version is announced once.
                    if (fetchLatestVersion != null && (flag || !MediaUtils.safeEquals(mainActivity.getPrefs().getString("upd_told", null), fetchLatestVersion))) {
                        mainActivity.getPrefs().edit().putString("upd_told", fetchLatestVersion).apply();
                        // With flag set, a new version is recorded but no toast is shown here.
                        if (!flag) {
                            MainActivity.showSwitch(mainActivity, 4, mainActivity.getString(R.string.update_available_toast, new Object[]{fetchLatestVersion}));
                        }
                    } else if (flag) {
                        // Reached only with flag set and a null latest version: a non-null payload
                        // gives the up-to-date message, null gives the failure message.
                        MainActivity.showSwitch(mainActivity, 6, mainActivity.getString(str != null ? R.string.up_to_date_toast : R.string.update_check_failed));
                    }
                    mainActivity.drawLauncherHighlight();
                    // The updates page is redrawn only while the panel view is VISIBLE (0).
                    if (mainActivity.getPanelView().getVisibility() == View.VISIBLE) {
                        mainActivity.showSettingsPage(R.string.updates);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                final Callback resultCallback = (Callback) this.payload;
                if (!activity.isDestroyed()) {
                    // The callback always gets the result, after the failure toast when there is
                    // one.
                    activity.downloading = false;
                    if (!flag) {
                        ResourceUtils.toastResource(activity, R.string.paintings_failed, activity, 4);
                    }
                    resultCallback.onResult(flag);
                    return;
                }
                return;
            case 2:
                Map map = (Map) this.payload;
                Serializable path;
                // Exports the settings file, or restores from it when importing
                try {
                    // Both directions need the labels of entries flagged inExtras: export writes
                    // them, import passes them to restoreSettings.
                    File file = PlumeSettings.backupFile(activity);
                    ArrayList entries = activity.getIconEntries();
                    ArrayList extras = new ArrayList<>();
                    for (Object entry : entries) {
                        if (((LazyIconEntry) entry).pinned) {
                            extras.add(entry);
                        }
                    }
                    ArrayList extraLabels = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(extras, 10));
                    for (Object entry : extras) {
                        extraLabels.add(((LazyIconEntry) entry).label);
                    }
                    Set extraSet = ListOps.toSet(extraLabels);
                    if (!flag) {
                        Map specs = PlumeSettings.settingSpecs;
                        Pair extrasPair = new Pair("row_extras", extraSet);
                        ArrayList rowLabels = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(entries, 10));
                        for (Object entry : entries) {
                            rowLabels.add(((LazyIconEntry) entry).label);
                        }
                        // Export data is the passed map plus the row_extras and row_apps label
                        // sets; putAll runs last, so these two keys replace any same-named keys in
                        // the map.
                        Map rows = MapUtils.mapOf(new Pair[]{extrasPair, new Pair("row_apps", ListOps.toSet(rowLabels))});
                        LinkedHashMap merged = new LinkedHashMap<>(map);
                        merged.putAll(rows);
                        PlumeSettings.saveSettings(file, merged);
                    } else {
                        Map specs2 = PlumeSettings.settingSpecs;
                        SharedPreferences prefs = activity.getPrefs();
                        // Import reads at most 65537 bytes, looping because read may return fewer
                        // than asked; bytes past that limit are never read, and only the filled
                        // prefix is parsed.
                        FileInputStream openRead = new AtomicFile(file).openRead();
                        LinkedHashMap parseSettings;
                        try {
                            byte[] bArr = new byte[65537];
                            int i = 0;
                            while (i < 65537) {
                                int read = openRead.read(bArr, i, 65537 - i);
                                if (read < 0) {
                                    break;
                                }
                                i += read;
                            }
                            Map specs3 = PlumeSettings.settingSpecs;
                            parseSettings = PlumeSettings.parseSettings(Arrays.copyOf(bArr, i));
                        } catch (Throwable th) {
                            // Closes the stream with the error attached and rethrows, so the outer
                            // catch turns it into a Failure.
                            MediaUtils.closeWithSuppressed(openRead, th);
                            throw th;
                        }
                        MediaUtils.closeWithSuppressed(openRead, (Throwable) null);
                        // The stream is closed before restoreSettings, so preferences change only
                        // after the whole file has parsed.
                        PlumeSettings.restoreSettings(prefs, parseSettings, extraSet);
                    }
                    path = file.getPath();
                } catch (Throwable th2) {
                    // Any error in either direction, including opening the file, becomes a Failure
                    // payload instead of leaving run.
                    path = new Failure(th2);
                }
                activity.mainHandler.post(new LoadTask(activity, path, flag));
                return;
            case 3:
                // Cleared before the isDestroyed check, so it is reset even when the activity is
                // gone.
                activity.dialogVisible = false;
                if (!activity.isDestroyed()) {
                    boolean z7 = payload instanceof Failure;
                    if (!z7) {
                        String str3 = (String) payload;
                        // After an import, the three reopen and return keys are dropped and the
                        // activity is recreated. After an export, a dialog shows the saved path
                        // with a Done action.
                        if (flag) {
                            activity.getPrefs().edit().remove("reopen_settings").remove("return_settings").remove("return_dream").apply();
                            activity.recreate();
                        } else {
                            String string = activity.getString(R.string.save_settings);
                            List actions = AdbUtils.wrapInList(MainActivity.createActionButton(ResourceUtils.getNonNullString(activity, R.string.done, string), "", new ActionDispatcher(6, activity)));
                            TextView label = activity.createLabel(activity.getString(R.string.settings_saved, new Object[]{str3}), 14.0f);
                            // Allows 12 lines and turns off ellipsizing, so a long path wraps
                            // instead of being cut.
                            label.setMaxLines(12);
                            label.setEllipsize(null);
                            MainActivity.showResultDialog(activity, string, actions, 0, label, null, null, null, new ActionDispatcher(7, activity), 116);
                        }
                    }
                    if (z7) {
                        failureCause = ((Failure) payload).cause;
                    }
                    // A Failure with a non-null cause is logged with its stack trace, and the
                    // transfer-failed message is shown.
                    if (failureCause != null) {
                        Log.w("Plume", "Settings transfer failed", failureCause);
                        MainActivity.showSwitch(activity, 4, activity.getString(R.string.settings_transfer_failed));
                        return;
                    }
                    return;
                }
                return;
            default:
                final DeferredShowTask deferredShowTask = (DeferredShowTask) this.payload;
                // Cleared before the isDestroyed check. On failure a toast is shown, and the
                // deferred task runs only while the panel view is VISIBLE.
                activity.adbState = null;
                if (!activity.isDestroyed()) {
                    if (!flag) {
                        ResourceUtils.toastResource(activity, R.string.video_download_failed, activity, 4);
                    }
                    if (this.activity.getPanelView().getVisibility() == View.VISIBLE) {
                        deferredShowTask.get();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public LoadTask(MainActivity mainActivity, boolean flag, Object payload, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.flag = flag;
        this.payload = payload;
    }
}
