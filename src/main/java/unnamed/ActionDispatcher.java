/*
 * Maps a fixed integer code to one MainActivity command, so one class can serve as many different
 * callbacks through its a() method. Each instance keeps its code and the activity from
 * construction, and a() switches on the code to run the matching branch. Typical branches flip a
 * preference and refresh its line with showSettingInDialog, open a dialog, or build option lists
 * from the app list or channel data and pass them to applyWithDefaults. A few branches
 * hand slower work to the activity's executor, main handler or disk executor instead of running it
 * inline. Codes 0 to 28 have their own branch, and any other value falls to the weather refresh in
 * the default branch.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;

import dev.plume.HomeOverride;
import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActionDispatcher implements ValueSupplier {
    /**
     * Selects the branch in a(). The value is never checked, so any code without its own case runs
     * the default branch.
     */
    public final int action;
    public final MainActivity activity;

    public ActionDispatcher(int action, MainActivity mainActivity) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        // Every branch runs on the calling thread. Only cases 0, 10 and 12 queue work on the
        // executor, case 23 posts a delayed step to mainHandler, and case 25 queues file work on
        // Caches.diskExecutor.
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                // dialogVisible works as a latch. The first call sets it and queues one
                // PrefsSnapshotTask, and while the flag stays true, repeated calls queue nothing.
                if (!mainActivity.dialogVisible) {
                    mainActivity.dialogVisible = true;
                    // The preferences are read here, on this thread, before the task is queued.
                    Map all = mainActivity.getPrefs().getAll();
                    mainActivity.executor.execute(new LoadTask(mainActivity, true, all, 2));
                }
                return UnitToken.UNIT;
            case 1:
                activity.showBackupDialog();
                return UnitToken.UNIT;
            case 2:
                activity.showBackupDialog();
                return UnitToken.UNIT;
            case 3:
                // pendingDialog can be null, and the check skips the dismiss in that case.
                Dialog dialog = this.activity.pendingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return UnitToken.UNIT;
            case 4:
                activity.showStatus();
                activity.showAutoStartDialog(null, false);
                return UnitToken.UNIT;
            case 5:
                activity.showBrowserMenu(null, activity.darkTheme);
                return UnitToken.UNIT;
            case 6:
                activity.showBackupDialog();
                return UnitToken.UNIT;
            case 7:
                activity.showBackupDialog();
                return UnitToken.UNIT;
            case 8:
                // Stores the inverse of isAnimationEnabled() under app_anim. apply() updates the
                // in-memory preferences at once, so the refreshed setting line already reads the
                // new value even though the disk write happens later.
                activity.getPrefs().edit().putBoolean("app_anim", !activity.isAnimationEnabled()).apply();
                activity.showSettingInDialog(R.string.app_animations);
                return UnitToken.UNIT;
            case 9:
                activity.showMenu(new MenuActions(11, activity));
                return UnitToken.UNIT;
            case 10:
                // The MenuActions callback is only built here. MenuActionTask runs it later on the
                // executor, off this thread.
                MenuActions menuActions = new MenuActions(4, activity);
                activity.executor.execute(new PostTask(0, menuActions, activity));
                return UnitToken.UNIT;
            case 11:
                // Builds the per-app visibility dialog for the row. Entries whose label starts
                // with hdmi: are left out, every other entry becomes an option pairing its
                // packageName with its label, and the labels of entries already marked hidden form
                // the starting selection.
                Iterable<LazyIconEntry> sortedItems = activity.sortedItems();
                ArrayList arrayList2 = new ArrayList();
                for (LazyIconEntry lazyIconEntry : sortedItems) {
                    if (!lazyIconEntry.label.startsWith("hdmi:")) {
                        arrayList2.add(lazyIconEntry);
                    }
                }
                String rowTitle = activity.getString(R.string.apps_in_row);
                ArrayList rowOptions = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList2, 10));
                for (Object obj : arrayList2) {
                    LazyIconEntry entry = (LazyIconEntry) obj;
                    rowOptions.add(new Pair(entry.packageName, entry.label));
                }
                String shown = activity.getString(R.string.shown);
                String hidden = ResourceUtils.getNonNullString(activity, R.string.hidden, shown);
                ArrayList hiddenEntries = new ArrayList();
                for (Object obj : arrayList2) {
                    if (!((LazyIconEntry) obj).isEnabled()) {
                        hiddenEntries.add(obj);
                    }
                }
                ArrayList hiddenLabels = new ArrayList(CollectionUtils2.collectionSizeOrDefault(hiddenEntries, 10));
                for (Object obj : hiddenEntries) {
                    hiddenLabels.add(((LazyIconEntry) obj).label);
                }
                // row_hidden is the preference key handed over with the options. The hidden labels
                // from the loop above go in as the current selection.
                MainActivity.applyWithDefaults(activity, rowTitle, rowOptions, "row_hidden", shown, hidden, ListOps.toSet(hiddenLabels), new ActionListener(29, activity), 32);
                return UnitToken.UNIT;
            case 12:
                // The object whose a field is set to true here is passed both to the ResetFlagTask
                // stored in cancelTask and to the CardStyleProvider queued below, so the two share
                // it.
                BooleanHolder active = new BooleanHolder();
                active.value = true;
                String string = activity.getString(R.string.icon_pack);
                EmptyLists emptyList = EmptyLists.EMPTY;
                String loading = activity.getString(R.string.icon_pack_loading);
                // The icon-pack dialog opens at once with an empty option list and a loading label
                // at size 14. It appears before the background work queued below has run.
                MainActivity.showOptionsDialog(activity, string, emptyList, 0, activity.createLabel(loading, 14.0f), null, null, null, new ActionListener(3, activity), 116);
                activity.cancelTask = new ResetFlagTask(active, 0);
                activity.executor.execute(new CardStyleProvider(activity, active, 10));
                return UnitToken.UNIT;
            case 13:
                // hidden_watch is removed and currentWallpaperKey is cleared before
                // requestContinueWatching runs, so that call sees neither of them.
                activity.getPrefs().edit().remove("hidden_watch").apply();
                activity.currentWallpaperKey = null;
                activity.requestContinueWatching();
                activity.showSettingInDialog(R.string.restore_hidden);
                return UnitToken.UNIT;
            case 14:
                Iterable<LazyIconEntry> iterable = activity.appList;
                ArrayList arrayList3 = new ArrayList();
                for (LazyIconEntry lazyIconEntry2 : iterable) {
                    // Keep active apps and apps that request the TV provider's EPG write permission
                    if (!activity.activeTiles.contains(lazyIconEntry2.label)) {
                        try {
                            // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills
                            // requestedPermissions. The package is looked up by the entry's label
                            // field.
                            String[] strArr = activity.getPackageManager().getPackageInfo(lazyIconEntry2.label, 4096).requestedPermissions;
                            // A package with no requested permissions, without the EPG permission,
                            // or not found at all reaches continue and is skipped. Only entries
                            // that pass reach the add below.
                            if (strArr == null) {
                                continue;
                            } else if (!ArrayUtils.arrayContains(strArr, "com.android.providers.tv.permission.WRITE_EPG_DATA")) {
                                continue;
                            }
                        } catch (PackageManager.NameNotFoundException unused) {
                            continue;
                        }
                    }
                    arrayList3.add(lazyIconEntry2);
                }
                // Sorts the kept entries with SortComparator(17). If nothing is left, the
                // no_cw_apps toast is shown and no dialog opens.
                List eligibleApps = ListOps.sortedWith(arrayList3, new SortComparator(17));
                if (eligibleApps.isEmpty()) {
                    ResourceUtils.toastResource(activity, R.string.no_cw_apps, activity, 6);
                } else {
                    String appsTitle = activity.getString(R.string.cw_apps);
                    ArrayList appOptions = new ArrayList(CollectionUtils2.collectionSizeOrDefault(eligibleApps, 10));
                    for (LazyIconEntry entry : (List<LazyIconEntry>) eligibleApps) {
                        appOptions.add(new Pair(entry.packageName, entry.label));
                    }
                    String on = activity.getString(R.string.on);
                    // cw_off is the preference key handed over with the app options. No starting
                    // selection is passed here, unlike the row and channel dialogs.
                    MainActivity.applyWithDefaults(activity, appsTitle, appOptions, "cw_off", on, ResourceUtils.getNonNullString(activity, R.string.off, on), null, new MenuActions(10, activity), 96);
                }
                return UnitToken.UNIT;
            case 15:
                // Removes duplicate triples by the joinPath of their b and c strings, keeping the
                // first one seen. For example, two triples that both give pkg and News leave only
                // the first.
                Iterable channelTriples = activity.getChannelTriples();
                HashSet hashSet = new HashSet();
                ArrayList arrayList4 = new ArrayList();
                for (Object obj : channelTriples) {
                    Triple triple = (Triple) obj;
                    if (hashSet.add(MainActivity.joinPath((String) triple.second, (String) triple.third))) {
                        arrayList4.add(triple);
                    }
                }
                Iterable<LazyIconEntry> iterable2 = activity.appList;
                // The map is presized from MapUtils.mapCapacity, but never below 16. It maps each
                // entry's label to its packageName for the getAppLabel lookups below.
                int capacity = MapUtils.mapCapacity(CollectionUtils2.collectionSizeOrDefault(iterable2, 10));
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (LazyIconEntry lazyIconEntry3 : iterable2) {
                    linkedHashMap.put(lazyIconEntry3.label, lazyIconEntry3.packageName);
                }
                // A watch next option with the value watchnext always comes first. The channel
                // options are sorted by SortComparator(9) and added after it.
                List watchNext = AdbUtils.wrapInList(new Pair(activity.getString(R.string.watch_next), "watchnext"));
                ArrayList arrayList5 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList4, 10));
                for (Object obj : arrayList4) {
                    Triple triple2 = (Triple) obj;
                    String str = (String) triple2.second;
                    String str2 = (String) triple2.third;
                    String appLabel = activity.getAppLabel(linkedHashMap, str);
                    // If getAppLabel finds nothing, the package string itself is used as the
                    // label.
                    if (appLabel == null) {
                        appLabel = str;
                    }
                    // Unless the channel equals the label, the shown text becomes the
                    // label, a dot and the channel, for example Foo · Live.
                    if (!MediaUtils.safeEquals(str2, appLabel)) {
                        String appLabel2 = activity.getAppLabel(linkedHashMap, str);
                        if (appLabel2 == null) {
                            appLabel2 = str;
                        }
                        str2 = appLabel2 + " · " + str2;
                    }
                    // The option value always uses the raw c string from the triple, never the
                    // prefixed display text.
                    arrayList5.add(new Pair(str2, MainActivity.joinPath(str, (String) triple2.third)));
                }
                ArrayList plus = ListOps.plus(watchNext, ListOps.sortedWith(arrayList5, new SortComparator(9)));
                ArrayList arrayList6 = new ArrayList();
                for (Object obj : arrayList4) {
                    Triple triple3 = (Triple) obj;
                    String pkg = (String) triple3.second;
                    String channel = (String) triple3.third;
                    // Channels for which isContinueWatchingUnlisted returns false become the
                    // starting selection. They are keyed by the same joinPath string as the option
                    // values, so the two match.
                    if (!MiscUtilsKt.isContinueWatchingUnlisted(channel, MainActivity.joinPath(pkg, channel), EmptySets.EMPTY)) {
                        arrayList6.add(triple3);
                    }
                }
                ArrayList arrayList7 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList6, 10));
                for (Object obj : arrayList6) {
                    Triple triple4 = (Triple) obj;
                    arrayList7.add(MainActivity.joinPath((String) triple4.second, (String) triple4.third));
                }
                Set enabledChannels = ListOps.toSet(arrayList7);
                String channelsTitle = activity.getString(R.string.cw_channels);
                String onLabel = ResourceUtils.getNonNullString(activity, R.string.on, channelsTitle);
                String offLabel = activity.getString(R.string.off);
                // ch_flip is the preference key for this channel dialog.
                MainActivity.applyWithDefaults(activity, channelsTitle, plus, "ch_flip", onLabel, offLabel, enabledChannels, new ActionListener(22, activity), 32);
                return UnitToken.UNIT;
            case 16:
                String savedName = activity.getPrefs().getString("row_name", null);
                // A missing row_name becomes an empty string for the text field. The hint is
                // continueSource, or the continue_watching string when that is null.
                String currentName = savedName == null ? "" : savedName;
                String hint = activity.continueSource;
                if (hint == null) {
                    hint = activity.getString(R.string.continue_watching);
                }
                View createRow = activity.createRow(currentName, hint, 8192, 6, new SettingsChangeHandler(8, activity));
                String automatic = activity.getString(R.string.automatic);
                String rowName = activity.getPrefs().getString("row_name", null);
                // The Automatic option gets a check mark only when row_name is missing or empty,
                // which is when no custom name is stored.
                Triple automaticOption = MainActivity.createOption(automatic, rowName == null || rowName.length() == 0 ? "✓" : "", new ActionListener(1, activity));
                String rowNameTitle = activity.getString(R.string.row_name);
                List options = AdbUtils.wrapInList(automaticOption);
                ViewParent parent = createRow.getParent();
                // The dialog receives the parent of the created row as its content view, not the
                // row itself.
                MainActivity.showOptionsDialog(activity, rowNameTitle, options, 0, (View) parent, null, null, null, new ActionListener(2, activity), 116);
                // After the dialog is shown, the second child of the watch row gets its up-focus
                // pointed at the new row's id, so moving up from it lands on the created row.
                activity.getWatchRow().getChildAt(1).setNextFocusUpId(createRow.getId());
                return UnitToken.UNIT;
            case 17:
                Set<String> keySet = MainActivity.cardModes.keySet();
                activity.showCardsDialog(SetUtils.plusElement(keySet, activity.getCardsRowsMode()));
                return UnitToken.UNIT;
            case 18:
                MainActivity.showDialogDefaults(this.activity, null, null, null, 7);
                return UnitToken.UNIT;
            case 19:
                activity.showDurationDialog(0);
                return UnitToken.UNIT;
            case 20:
                boolean returnDream = !activity.isGalleryDreamActive();
                // return_dream is stored as the opposite of isGalleryDreamActive, and
                // return_settings as the test_screensaver id. Both are written before
                // openScreensaver runs.
                activity.getPrefs().edit().putInt("return_settings", R.string.test_screensaver).putBoolean("return_dream", returnDream).apply();
                activity.openScreensaver();
                return UnitToken.UNIT;
            case 21:
                activity.showScreensaverDelayDialog();
                return UnitToken.UNIT;
            case 22:
                activity.showStatus();
                activity.checkHomeRole();
                return UnitToken.UNIT;
            case 23:
                // When the override is on, it is switched off in three steps: the home_off flag is
                // set, disableSelf is called on the live HomeOverride instance if there is one,
                // and the service is removed from the secure setting if it still shows as enabled
                // and the permission is held. Otherwise toggleHomeButton handles the change.
                if (activity.isHomeOverrideEnabled()) {
                    activity.getPrefs().edit().putBoolean("home_off", true).apply();
                    AccessibilityService accessibilityService = HomeOverride.instance;
                    if (accessibilityService != null) {
                        accessibilityService.disableSelf();
                    }
                    // checkSelfPermission returns 0 for PERMISSION_GRANTED. Writing to
                    // Settings.Secure without WRITE_SECURE_SETTINGS would throw a
                    // SecurityException.
                    if (activity.isHomeOverrideEnabled() && activity.checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                        // Drop this service from the enabled accessibility services list
                        ComponentName componentName = new ComponentName(activity, HomeOverride.class);
                        String string2 = Settings.Secure.getString(activity.getContentResolver(), "enabled_accessibility_services");
                        // A missing setting is treated as an empty string, so the filter below
                        // still runs and writes back an empty value.
                        if (string2 == null) {
                            string2 = "";
                        }
                        ContentResolver contentResolver = activity.getContentResolver();
                        Iterable parts = Strings.split(string2, new char[]{':'}, 0, 6);
                        ArrayList arrayList8 = new ArrayList();
                        for (Object obj : parts) {
                            if (!MediaUtils.safeEquals(ComponentName.unflattenFromString((String) obj), componentName)) {
                                arrayList8.add(obj);
                            }
                        }
                        Settings.Secure.putString(contentResolver, "enabled_accessibility_services", ListOps.joinToString(arrayList8, ":", null, 62));
                    }
                    // DelayedAction(10) runs on mainHandler after 800 ms, while the settings line
                    // below is refreshed right away.
                    activity.mainHandler.postDelayed(new DelayedAction(10, activity), 800L);
                    activity.showSettingInDialog(R.string.home_button);
                } else {
                    activity.toggleHomeButton();
                }
                return UnitToken.UNIT;
            case 24:
                // commit() writes synchronously, so the new smooth_volume value is stored before
                // updateServiceFlags runs on the live service, if one exists.
                activity.getPrefs().edit().putBoolean("smooth_volume", !activity.getPrefs().getBoolean("smooth_volume", false)).commit();
                HomeOverride homeOverride = HomeOverride.instance;
                if (homeOverride != null) {
                    homeOverride.updateServiceFlags();
                }
                activity.showSettingInDialog(R.string.smooth_volume);
                return UnitToken.UNIT;
            case 25:
                // Turning previews off removes the key, updates the live service, empties
                // previewCache, and queues a FileDeleter for the recent-previews folder on
                // diskExecutor. Turning them on only shows a disclosure dialog, whose enable and
                // cancel buttons map to ActionListener 27 and 28.
                if (activity.getPrefs().getBoolean("recent_window_previews", false)) {
                    activity.getPrefs().edit().remove("recent_window_previews").apply();
                    HomeOverride homeOverride2 = HomeOverride.instance;
                    if (homeOverride2 != null) {
                        homeOverride2.updateServiceFlags();
                    }
                    Caches.memoryCache.evictAll();
                    File previewDir = new File(activity.getNoBackupFilesDir(), "recent-previews");
                    Caches.ioExecutor.execute(new FileDeleter(previewDir, 1));
                    activity.showSettingInDialog(R.string.recent_previews);
                } else {
                    activity.showSetupDialog(0, activity.getString(R.string.recent_previews), activity.getString(R.string.recent_previews_disclosure), null, new Pair[]{new Pair(activity.getString(R.string.recent_previews_enable), new ActionListener(27, activity)), new Pair(activity.getString(R.string.cancel), new ActionListener(28, activity))}, false);
                }
                return UnitToken.UNIT;
            case 26:
                MainActivity.showToastMessage(R.string.default_launcher, activity);
                RoleManager roleManager = null;
                // RoleManager exists only from API 29. On older systems roleManager stays null and
                // the code goes to the home settings screen.
                if (Build.VERSION.SDK_INT >= 29) {
                    roleManager = activity.getSystemService(RoleManager.class);
                }
                // The role request is used only when the home role is available and not already
                // held. Otherwise the HOME_SETTINGS action is opened, and request code 2 tags the
                // result delivered back to the activity.
                if (roleManager == null || !RoleUtils.isHomeRoleAvailable(roleManager) || RoleUtils.isHomeRoleHeld(roleManager)) {
                    activity.launchDestinationOrStart(null, "android.settings.HOME_SETTINGS");
                } else {
                    activity.startActivityForResult(RoleUtils.createHomeRoleRequestIntent(roleManager), 2);
                }
                return UnitToken.UNIT;
            case 27:
                activity.showWhatsNew();
                return UnitToken.UNIT;
            case 28:
                UnitToken unit = UnitToken.UNIT;
                // With no lock_pin stored, a PIN dialog opens to choose one. With a PIN stored, it
                // is removed at once and the lock_layout line is refreshed, so this code toggles
                // the lock.
                if (!activity.getPrefs().contains("lock_pin")) {
                    activity.buildPinDialog(activity.getString(R.string.choose_pin), new ActionListener(23, activity), new SettingsChangeHandler(10, activity));
                } else {
                    activity.getPrefs().edit().remove("lock_pin").apply();
                    activity.showSettingInDialog(R.string.lock_layout);
                }
                return unit;
            default:
                // Removes any queued refreshRunnable from WeatherService.handler before calling
                // refresh, so a run queued earlier is dropped and does not fire as well.
                WeatherService.mainHandler.removeCallbacks(WeatherService.refreshTask);
                WeatherService.init(activity);
                return UnitToken.UNIT;
        }
    }
}
