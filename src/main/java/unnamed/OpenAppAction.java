/*
 * One of many MainActivity commands bound to a string, with kind choosing the command. For most
 * kinds the string is a package name, but for others it is a sort mode, a rows value or a "pack:"
 * key. get returns Unit for every kind except 6, which returns an open stream. The kinds cover
 * moving an app to the front of the row, system settings, uninstall, self-update, launching, card
 * rows, wallpaper files, key bindings and sort mode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OpenAppAction implements Action {

    public final MainActivity activity;
    public final String packageName;

    public final int kind;

    public OpenAppAction(MainActivity activity, String packageName, int kind) {
        this.kind = kind;

        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final Object get() {
        String packageName;
        Object obj1 = null;
        String str = this.packageName;

        switch (this.kind) {
            case 0:
                packageName = str;


                // Kind 0 marks the app hidden, puts it first in the manual order, and sends focus
                // back to the start of the row.
                activity.setRowHidden(packageName, true);

                List list2 = AdbUtils.wrapInList(packageName);
                Iterable sortedItems = activity.sortedItems();
                ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(sortedItems, 10));

                for (Iterator iterator = sortedItems.iterator(); iterator.hasNext(); ) {
                    arrayList.add(((LazyIconEntry) iterator.next()).label);
                }

                ArrayList arrayList2 = new ArrayList();

                for (Iterator iterator2 = arrayList.iterator(); iterator2.hasNext(); ) {
                    Object next = iterator2.next();

                    // Every label equal to the package is dropped, so it appears only once after
                    // being put in front. With order [a, b, c] and package c, the saved order is
                    // [c, a, b].
                    if (!MediaUtils.safeEquals((String) next, packageName)) {
                        arrayList2.add(next);
                    }
                }

                activity.saveManualOrder(ListOps.plus(list2, arrayList2));
                activity.restoreFocus();

                ViewGroup appRow = activity.appRow;

                if (appRow == null) {
                    MediaUtils.throwUninitializedProperty("appRow");
                    throw null;
                }

                // The row may be empty; then no focus is requested.
                View view = appRow.getChildAt(0);
                if (view != null) {
                    view.requestFocus();
                }

                return UnitToken.UNIT;
            case 1:
                packageName = str;

                Uri build = Uri.fromParts("package", packageName, null);
                // Opens the system details page for the package through startActivityOrSettings.
                activity.startActivityOrSettings(build, "android.settings.APPLICATION_DETAILS_SETTINGS");

                return UnitToken.UNIT;

            case 2:
                packageName = str;
                try {
                    activity.startActivity(new Intent("android.intent.action.DELETE", Uri.fromParts("package", packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return UnitToken.UNIT;
                } catch (Exception exception) {
                    // Any failure to start the uninstaller shows a short toast instead of
                    // propagating.
                    Toast.makeText(activity, activity.getString(R.string.cant_uninstall), Toast.LENGTH_SHORT).show();
                    return UnitToken.UNIT;
                }
            case 3:
                packageName = str;
                // isScrolling works as a busy flag here: it is set before the background work
                // starts, so further presses do nothing while it stays true.
                if (!activity.isScrolling) {
                    // Without permission to install packages, the user sees a message and is sent
                    // to the unknown-sources settings for this app, and no work starts.
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        String string = activity.getString(R.string.allow_installs);
                        activity.showMessage(string, true, true);

                        Uri parse = Uri.parse("package:" + activity.getPackageName());
                        activity.startActivityOrSettings(parse, "android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                    } else {
                        activity.isScrolling = true;
                        activity.showSettingsPage(R.string.updates);

                        PackageInstaller packageInstaller = activity.getPackageManager().getPackageInstaller();
                        packageInstaller.getClass();

                        File file = new File(activity.getCacheDir(), "Plume.apk");
                        // The work runs on ioExecutor with a fixed cache file and the package
                        // installer, keeping file I/O off the calling thread.
                        activity.ioExecutor.execute(new BackgroundTask4(file, packageName, activity, packageInstaller, 2));
                    }
                }
                return UnitToken.UNIT;

            case 4:
                Context context4 = activity;
                packageName = str;

                // The Leanback launch intent is preferred and the ordinary launch intent is the
                // fallback; if neither exists, nothing happens.
                Intent launchIntent = context4.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
                if (launchIntent == null) {
                    launchIntent = context4.getPackageManager().getLaunchIntentForPackage(packageName);
                }
                if (launchIntent != null) {
                    context4.startActivity(launchIntent);
                }

                return UnitToken.UNIT;
            case 5:
                packageName = str;

                // Here the string is the rows value, written to "cards_rows" before the dialog is
                // rebuilt.
                activity.getPrefs().edit().putString("cards_rows", packageName).apply();

                activity.currentWallpaperKey = null;
                activity.requestContinueWatching();

                Map map = MainActivity.cardModes;
                Set keys = map.keySet();
                keys.getClass();

                String rowsOrDefault = activity.getCardsRowsMode();
                // The dialog is rebuilt from every cardModes key together with the current rows
                // mode.
                activity.showRowsDialog(SetUtils.plusElement(keys, rowsOrDefault));

                return UnitToken.UNIT;

            case 6:
                packageName = str;

                File file2 = activity.wallpaperPackDir();
                // The "pack:" key becomes a file name inside the wallpaper pack directory. The
                // caller gets the open stream and must close it, and a missing file surfaces as an
                // unchecked FileNotFoundException.
                String key = Strings.removePrefix(packageName, "pack:");

                try {
                    return new FileInputStream(new File(file2, key));
                } catch (FileNotFoundException e) {
                    throw sneakyThrow(e);
                }

            case 7:
                packageName = str;

                activity.showKeyOptions(packageName, 0);

                return UnitToken.UNIT;

            case 8:
                packageName = str;

                activity.resetPanel();

                ViewGroup appRow2 = activity.appRow;

                if (appRow2 == null) {
                    MediaUtils.throwUninitializedProperty("appRow");
                    throw null;
                }

                // Kind 8 first collects every row child, then focuses the first one whose tag
                // equals the string; with no match, focus is left unchanged.
                IntRange until = AdbUtils.until(0, appRow2.getChildCount());
                ArrayList arrayList3 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(until, 10));
                Iterator it = until.iterator();

                while (true) {
                    IntRangeIterator intProgressionIterator = (IntRangeIterator) it;
                    if (!intProgressionIterator.hasMore) {
                        break;
                    }

                    int nextInt = intProgressionIterator.nextInt();

                    ViewGroup appRow3 = activity.appRow;

                    if (appRow3 == null) {
                        MediaUtils.throwUninitializedProperty("appRow");
                        throw null;
                    }

                    arrayList3.add(appRow3.getChildAt(nextInt));
                }

                for (Iterator it2 = arrayList3.iterator(); it2.hasNext(); ) {
                    Object next2 = it2.next();

                    if (MediaUtils.safeEquals(((View) next2).getTag(), packageName)) {
                        obj1 = next2;
                        break;
                    }
                }

                View view2 = (View) obj1;
                if (view2 != null) {
                    view2.requestFocus();
                }

                return UnitToken.UNIT;

            case 9:
                packageName = str;

                // Kinds 9 and 10 differ only in the flag passed to showAppChoices.
                activity.showAppChoices(packageName, false);

                return UnitToken.UNIT;

            case 10:
                packageName = str;

                activity.showAppChoices(packageName, true);

                return UnitToken.UNIT;

            case 11:
                packageName = str;

                // Empty strings are saved for this key, and the keys section is rebuilt to show
                // the change.
                KeyMapper.saveKeyBinding(activity, packageName, "", "");
                MainActivity.buildKeysSection(activity);

                return UnitToken.UNIT;

            default:
                packageName = str;


                // The string is the current sort mode and gets toggled: "manual" becomes "usage",
                // and anything else, including "usage", becomes "manual".
                activity.getPrefs().edit().putString("sort", packageName.equals("manual")
                        ? "usage"
                        : "manual").apply();

                // The row and the settings page are refreshed after the write, so both reflect the
                // new mode.
                activity.refreshAppRow2();
                activity.showSettingsPage(R.string.sort_apps);

                return UnitToken.UNIT;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
