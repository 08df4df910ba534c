/*
 * Applies the result of a background load to MainActivity as a Runnable. It acts only if the
 * activity is not destroyed and loadId still equals activity.itemCount, so a load overtaken by a
 * later change is dropped; ActionReceiver raises itemCount on each package broadcast. When
 * current, it stores the icon pack, bitmapStore and pageTitle, then runs two one-time preference
 * migrations guarded by the "inputs_moved" and "extras_moved" flags. It then publishes the app and
 * input lists and the launch intent, and refreshes the top row, app row and all-apps grid, keeping
 * focus where it was. Any Throwable, including checked ones from getPackageInfo, escapes unchecked
 * through rethrow.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;

import dev.plume.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AppliedStateUpdate implements Runnable {
    public final MainActivity activity;
    public final int loadId;
    public final boolean saveIconPack;
    public final String iconPack;
    public final LazyMatchResult bitmapStore;
    public final String pageTitle;
    public final List inputs;
    public final ArrayList apps;
    public final Intent launchIntent;

    public AppliedStateUpdate(MainActivity activity, int loadId, boolean saveIconPack, String iconPack, LazyMatchResult bitmapStore, String pageTitle, List inputs, ArrayList apps, Intent launchIntent) {
        this.activity = activity;
        this.loadId = loadId;
        this.saveIconPack = saveIconPack;
        this.iconPack = iconPack;
        this.bitmapStore = bitmapStore;
        this.pageTitle = pageTitle;
        this.inputs = inputs;
        this.apps = apps;
        this.launchIntent = launchIntent;
    }

    @Override
    public final void run() {
        try {
            // A stale loadId means a newer load is pending, so this result is discarded without
            // touching state.
            if (!activity.isDestroyed() && loadId == activity.itemCount) {
                if (saveIconPack) {
                    activity.getPrefs().edit().putString("icon_pack", iconPack).apply();
                }
                activity.bitmapStore = bitmapStore;
                activity.pageTitle = pageTitle;
                // The inputs migration runs only when inputs is non-empty. An empty list leaves
                // "inputs_moved" unset, so the migration is tried again on a later load.
                if (!inputs.isEmpty() && !activity.getPrefs().getBoolean("inputs_moved", false)) {
                    Set hiddenRows = activity.getHiddenRows();
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    Set pinned;
                    // Equal install and update times mean the app has never been updated, so the
                    // stored pinned set is kept unchanged.
                    if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                        pinned = activity.getPinnedInputs();
                    } else {
                        // For an updated install, visible inputs are added to the pinned set.
                        // Example: A (pinned, still in pinnedInputs), B (not pinned, visible) and
                        // C (not pinned, hidden) keep A and B, and the result is pinnedInputs plus
                        // "A" and "B".
                        ArrayList pairs = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(inputs, 10));
                        for (LazyIconEntry item : (List<LazyIconEntry>) inputs) {
                            pairs.add(new Pair(item.label, item.pinned));
                        }
                        Set pinnedInputs = activity.getPinnedInputs();
                        ArrayList kept = new ArrayList<>();
                        int size = pairs.size();
                        int position = 0;
                        while (position < size) {
                            Object entry = pairs.get(position);
                            position++;
                            Pair pair = (Pair) entry;
                            String label = (String) pair.first;
                            boolean wasPinned = (Boolean) pair.second;
                            // Keep visible inputs that were not pinned, or whose pin is still present
                            if (!hiddenRows.contains(label) && (!wasPinned || pinnedInputs.contains(label))) {
                                kept.add(entry);
                            }
                        }
                        ArrayList keptLabels = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(kept, 10));
                        int keptSize = kept.size();
                        int keptPosition = 0;
                        while (keptPosition < keptSize) {
                            Object entry = kept.get(keptPosition);
                            keptPosition++;
                            keptLabels.add((String) ((Pair) entry).first);
                        }
                        pinned = SetUtils.plus(pinnedInputs, keptLabels);
                    }
                    SharedPreferences.Editor edit = activity.getPrefs().edit().putStringSet("inputs_pinned", pinned);
                    ArrayList list = new ArrayList<>();
                    // "row_hidden" is rewritten without entries starting with "hdmi:". The new
                    // pinned set, the filtered hidden set and the flag are committed in one apply.
                    Iterator iter = hiddenRows.iterator();
                    while (iter.hasNext()) {
                        Object obj = iter.next();
                        if (!((String) obj).startsWith("hdmi:")) {
                            list.add(obj);
                        }
                    }
                    edit.putStringSet("row_hidden", ListOps.toSet(list)).putBoolean("inputs_moved", true).apply();
                }
                // Runs once regardless of the lists' contents. Every app whose enabled flag is
                // true has its label removed from the hidden rows.
                if (!activity.getPrefs().getBoolean("extras_moved", false)) {
                    SharedPreferences.Editor edit2 = activity.getPrefs().edit().putBoolean("extras_moved", true);
                    Set hidden = activity.getHiddenRows();
                    ArrayList extras = new ArrayList<>();
                    int size = apps.size();
                    int position = 0;
                    while (position < size) {
                        Object obj = apps.get(position);
                        position++;
                        if (((LazyIconEntry) obj).enabled) {
                            extras.add(obj);
                        }
                    }
                    ArrayList labels = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(extras, 10));
                    int extrasSize = extras.size();
                    int extrasPosition = 0;
                    while (extrasPosition < extrasSize) {
                        Object obj = extras.get(extrasPosition);
                        extrasPosition++;
                        labels.add(((LazyIconEntry) obj).label);
                    }
                    edit2.putStringSet("row_hidden", SetUtils.minus(hidden, ListOps.toSet(labels))).apply();
                }
                // The instance fields and the MainActivity statics get the same list and intent
                // references.
                activity.appList = apps;
                MainActivity.cachedItems2 = apps;
                activity.favoriteList = inputs;
                MainActivity.pendingTasks = inputs;
                activity.launchIntent2 = launchIntent;
                MainActivity.launchIntent = launchIntent;
                // The top row is built only when no headerRow exists yet; later loads reuse it.
                if (activity.headerRow == null) {
                    List dependencies = activity.buildTopBarItems();
                    activity.arrangeTopRow(dependencies);
                }
                activity.refreshAppRow2();
                // The continue-watching row follows the apps.
                activity.requestContinueWatching();
                // 0 is View.VISIBLE. The focused view's tag is read before refreshAllApps rebuilds
                // the grid, and the rebuilt view with that tag is then refocused.
                if (activity.getAllApps().getVisibility() == View.VISIBLE) {
                    View currentFocus = activity.getCurrentFocus();
                    Object tag = currentFocus != null ? currentFocus.getTag() : null;
                    MainActivity.refreshAllApps(2, activity, activity.allAppsState);
                    View grid = activity.allAppsGrid;
                    if (grid == null) {
                        // An uninitialized allAppsGrid aborts the update here, and
                        // restoreFocusAfterSettings is not reached.
                        MediaUtils.throwUninitializedProperty("allAppsGrid");
                        throw null;
                    }
                    View focusTarget = grid.findViewWithTag(tag);
                    if (focusTarget != null) {
                        focusTarget.requestFocus();
                    }
                }
                activity.restoreFocusAfterSettings();
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed.
        // Because the cast is erased, the original Throwable propagates unchanged.
        throw (T) thrown;
    }
}
