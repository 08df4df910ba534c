/*
 * Runs one of many menu and settings actions on the activity, picked by a fixed kind number given
 * at construction, so one class can serve as the callback for many buttons. get() switches on
 * kind, calls into MainActivity and returns UnitToken.UNIT for every listed kind. Any other kind
 * returns the activity's backgroundColor instead, so the same class also works as a plain value
 * supplier. Kinds 26 and 27 drive the local and the computer-based ADB setup flows. Kind 26 hands
 * the blocking work to AdbConnectTask on a separate thread and leaves the socket and dialog in
 * activity fields, which that task checks later.
 */
package unnamed;

import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.net.Socket;
import java.util.ArrayList;

public final class MenuActions implements ValueSupplier {
    /**
     * Selects the branch in get() and never changes after construction; numbers outside 0 to 28
     * reach the default branch.
     */
    public final int kind;
    public final MainActivity activity;

    public MenuActions(int kind, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        final int kind = this.kind;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            // Kinds 0 and 2 run the same call, as do kinds 1 and 3, so either number of each pair
            // gives the same result.
            case 0:
                mainActivity.openScreensaverSettings();
                return UnitToken.UNIT;
            case 1:
                mainActivity.showSettingsPage(R.string.screensaver_timing);
                return UnitToken.UNIT;
            case 2:
                mainActivity.openScreensaverSettings();
                return UnitToken.UNIT;
            case 3:
                mainActivity.showSettingsPage(R.string.screensaver_timing);
                return UnitToken.UNIT;
            case 4:
                mainActivity.showWallpaperChooser(mainActivity.getString(R.string.wp_sources), mainActivity.darkTheme);
                return UnitToken.UNIT;
            case 5:
                mainActivity.setScreensaverFolder(null);
                mainActivity.setScreensaverMode(0);
                return UnitToken.UNIT;
            case 6:
                mainActivity.pickAerialViews(0);
                return UnitToken.UNIT;
            case 7:
                mainActivity.showPhotoFolders(new ActionCallback(5, mainActivity), new SettingsChangeHandler(11, mainActivity));
                return UnitToken.UNIT;
            case 8:
                // The screensaver is restored first only when the gallery dream is the active one;
                // mode 3 is then selected in both cases.
                if (mainActivity.isGalleryDreamActive()) {
                    mainActivity.restoreScreensaver();
                }
                mainActivity.setScreensaverMode(3);
                return UnitToken.UNIT;
            case 9:
                mainActivity.showSettingsPage(R.string.screensaver);
                return UnitToken.UNIT;
            case 10:
                // currentWallpaperKey is cleared before the continue-watching request is made, and
                // the cw_apps page is opened after it.
                mainActivity.currentWallpaperKey = null;
                mainActivity.requestContinueWatching();
                mainActivity.showSettingsPage(R.string.cw_apps);
                return UnitToken.UNIT;
            case 11:
                // Opens the same chooser as kind 4, with the folder_photo_changes title in place
                // of wp_sources.
                mainActivity.showWallpaperChooser(mainActivity.getString(R.string.folder_photo_changes), mainActivity.darkTheme);
                return UnitToken.UNIT;
            case 12:
                mainActivity.showSettingsPage(R.string.section_keys);
                return UnitToken.UNIT;
            case 13:
                // Visibility 0 is View.VISIBLE, so the titles are refreshed only while the panel
                // is not visible; the keys section is rebuilt in both cases.
                if (mainActivity.getPanelView().getVisibility() != View.VISIBLE) {
                    mainActivity.refreshSettingsTitles();
                }
                MainActivity.buildKeysSection(mainActivity);
                return UnitToken.UNIT;
            case 14:
                // The panel is reset and the appearance applied before "stopwatch" is selected on
                // the island, so the selection is made on the freshly reset panel.
                mainActivity.resetPanel();
                Appearance.apply(mainActivity, new IslStatePrefsEditor(0));
                UnitToken unitToken = UnitToken.UNIT;
                IslandPanel island = mainActivity.getIslandPanel();
                island.selectItem(island.activity, "stopwatch");
                return unitToken;
            case 15:
                mainActivity.showSettingsPage(R.string.isl_timers);
                return UnitToken.UNIT;
            case 16:
                // The page id is read from gridColumns before refreshSettingsTitles runs, so a
                // change that call makes to the field does not affect which page opens.
                final int i2 = mainActivity.gridColumns;
                mainActivity.refreshSettingsTitles();
                mainActivity.showSettingsPage(i2);
                return UnitToken.UNIT;
            case 17:
                mainActivity.checkForUpdates(true);
                return UnitToken.UNIT;
            case 18:
                mainActivity.showSettingsPage(R.string.updates);
                return UnitToken.UNIT;
            case 19:
                // columnCount is set to 1 before the home-role request starts; request code 2 is
                // what marks this request when its result returns to the activity.
                mainActivity.columnCount = 1;
                mainActivity.startActivityForResult(RoleUtils.createHomeRoleRequestIntent(mainActivity.getSystemService(RoleManager.class)), 2);
                return UnitToken.UNIT;
            case 20:
                Dialog dialog = mainActivity.dialog2;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return UnitToken.UNIT;
            case 21:
                // Sets columnCount to 3 and opens this app's system details page through a
                // "package:" URI. If the launch throws, columnCount goes back to 0 and the ADB
                // setup is shown instead.
                mainActivity.columnCount = 3;
                try {
                    mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", mainActivity.getPackageName(), null)));
                } catch (Exception unused) {
                    mainActivity.columnCount = 0;
                    mainActivity.showAdbSetup();
                }
                return UnitToken.UNIT;
            case 22:
                mainActivity.showAdbSetup();
                return UnitToken.UNIT;
            case 23:
                // Removes the manual location and the geo and weather time entries before
                // refreshWeather runs, so that call starts without them. The location page is then
                // reopened.
                mainActivity.getPrefs().edit().remove("geo_manual").remove("geo_time").remove("wx_time").apply();
                mainActivity.refreshWeather();
                mainActivity.showSettingsPage(R.string.weather_location);
                return UnitToken.UNIT;
            case 24:
                mainActivity.showSettingsPage(R.string.weather_location);
                return UnitToken.UNIT;
            case 25:
                // Any open setup dialog is dismissed before developer options are opened.
                Dialog dialog2 = mainActivity.dialog2;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                mainActivity.startActivityOrSettings(null, "android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                return UnitToken.UNIT;
            case 26:
                Pair[] cancelButtons = new Pair[1];
                final MainActivity mainActivity2 = mainActivity;
                // Any earlier socket is closed before a new attempt starts.
                mainActivity2.closeSocket();
                String adbTitle = mainActivity2.getString(R.string.isl_adb_title);
                String adbWait = mainActivity2.getString(R.string.isl_adb_wait);
                String cancelLabel = mainActivity2.getString(android.R.string.cancel);
                cancelButtons[0] = new Pair(cancelLabel, new ActionCallback(6, mainActivity2));
                // The waiting dialog has a single cancel button and is shown before dialog2 is
                // read below, so the reference taken is the one held after this call.
                mainActivity2.showSetupDialog(0, adbTitle, adbWait, null, cancelButtons, false);
                final Dialog dialog3 = mainActivity2.dialog2;
                final Socket socket = new Socket();
                // These two fields mark the current attempt. AdbConnectTask's result step does
                // nothing unless both still hold these same objects, so replacing or clearing
                // either one makes this attempt's result ignored.
                mainActivity2.dialog = dialog3;
                mainActivity2.proxySocket = socket;
                // Socket I/O blocks, so it runs on a separate named thread, and the task posts
                // back to the activity's handler when it is done.
                new Thread(new AdbConnectTask(socket, mainActivity2, dialog3), "cue-local-adb").start();
                return UnitToken.UNIT;
            case 27:
                final MainActivity mainActivity3 = mainActivity;
                LinearLayout linearLayout = new LinearLayout(mainActivity3);
                // Orientation 1 is vertical, so each command gets its own row inside a rounded
                // card whose colour follows darkTheme.
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(mainActivity3.dpToPx(14), mainActivity3.dpToPx(10), mainActivity3.dpToPx(14), mainActivity3.dpToPx(10));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(mainActivity3.dpToPx(10));
                gradientDrawable.setColor(!mainActivity3.darkTheme ? -1446929 : -16777216);
                linearLayout.setBackground(gradientDrawable);
                // Commands to run from a computer; the connect line is left out when no address is known
                String ipAddress = mainActivity3.getLocalIpAddress();
                // 5555 is the usual adb TCP port.
                String str2 = ipAddress != null ? "adb connect " + ipAddress + ":5555" : null;
                String[] strArr = new String[2];
                strArr[0] = str2;
                String packageName = mainActivity3.getPackageName();
                strArr[1] = "adb shell \"" + AdbUtils.buildNotificationAccessCommand(packageName) + "\"";
                // nonNullList drops the missing connect line, so with no IP address the card shows
                // one row, the shell command, instead of two.
                ArrayList commands = ArrayUtils.nonNullList(strArr);
                int size = commands.size();
                int index = 0;
                while (index < size) {
                    Object command = commands.get(index);
                    index++;
                    // Each command appears in a monospace label that may wrap to three lines with
                    // no ellipsis, so long commands are shown in full up to that limit.
                    TextView createLabel = mainActivity3.createLabel((String) command, 12.0f);
                    createLabel.setTypeface(Typeface.MONOSPACE);
                    createLabel.setMaxLines(3);
                    createLabel.setEllipsize(null);
                    createLabel.setPadding(0, mainActivity3.dpToPx(2), 0, mainActivity3.dpToPx(2));
                    linearLayout.addView(createLabel);
                }
                // The card is wrapped in a FrameLayout with top padding to space it below the
                // dialog message.
                FrameLayout frameLayout = new FrameLayout(mainActivity3);
                frameLayout.setPadding(0, mainActivity3.dpToPx(12), 0, 0);
                frameLayout.addView(linearLayout);
                String computerTitle = mainActivity3.getString(R.string.isl_adb_title);
                String computerBody = mainActivity3.getString(R.string.isl_adb_computer_body);
                Pair[] doneButtons = new Pair[1];
                String doneLabel = mainActivity3.getString(R.string.done);
                doneButtons[0] = new Pair(doneLabel, new ActionCallback(8, mainActivity3));
                // This kind only shows instructions: the Done button carries ActionCallback 8, and
                // no socket or thread is involved.
                mainActivity3.showSetupDialog(0, computerTitle, computerBody, frameLayout, doneButtons, false);
                return UnitToken.UNIT;
            case 28:
                mainActivity.toggleHomeButton();
                return UnitToken.UNIT;
            default:
                return mainActivity.backgroundColor;
        }
    }
}
