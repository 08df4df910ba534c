/*
 * Supplies one activity operation per kind, for use as a deferred action or value factory. Some
 * cases act on the activity and return UnitToken.UNIT; others look up a view, build a helper
 * object or open a preferences file and return it. The lookup cases cast findViewById results
 * directly, so the matching view must exist in the current layout with the cast type.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;
import dev.plume.RecentWindowStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AppRegistry implements ValueSupplier {
    /**
     * Chooses the branch of get; any value outside 0 to 28 opens settings page -2.
     */
    public final int kind;
    public final MainActivity activity;

    public AppRegistry(int kind, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // dialog2 may be null; it is dismissed before the notification-listener settings
                // screen is launched.
                Dialog dialog = mainActivity.dialog2;
                if (dialog != null) {
                    dialog.dismiss();
                }
                mainActivity.launchIntent(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), R.string.isl_access);
                return UnitToken.UNIT;
            case 1:
                Dialog dialog2 = mainActivity.dialog2;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                return UnitToken.UNIT;
            case 2:
                mainActivity.refreshSettingsTitles();
                MainActivity.reloadAppList(mainActivity, 0, 3);
                return UnitToken.UNIT;
            case 3:
                mainActivity.refreshSettingsTitles();
                mainActivity.showSettingsPage(R.string.isl_on);
                return UnitToken.UNIT;
            case 4:
                // The overlay counts as on only when the isl_overlay preference is true and
                // overlay permission is granted, and the preference is then flipped but never set
                // true in low memory. Example: preference true with permission revoked gives
                // false, so true is written (unless memory is low) and the permission screen
                // opens.
                boolean overlayOn = mainActivity.getIslandPanel().activity.getPrefs().getBoolean("isl_overlay", false) && Settings.canDrawOverlays(mainActivity);
                mainActivity.getPrefs().edit().putBoolean("isl_overlay", !overlayOn && !mainActivity.isLowMemory()).apply();
                // Turning on without permission either warns about low memory or opens the
                // permission screen; every other case only redraws the isl_overlay page.
                if (!overlayOn && !Settings.canDrawOverlays(mainActivity)) {
                    if (mainActivity.isLowMemory()) {
                        ResourceUtils.toastResource(mainActivity, R.string.isl_overlay_low, mainActivity, 6);
                    } else {
                        mainActivity.launchIntent(mainActivity.overlayPermissionIntent(), R.string.isl_overlay);
                    }
                } else {
                    mainActivity.showSettingsPage(R.string.isl_overlay);
                }
                return UnitToken.UNIT;
            case 5:
                mainActivity.showIslandTimersMenu();
                return UnitToken.UNIT;
            case 6:
                // A missing key yields EmptySets.EMPTY_SET, so the empty-state toast covers both a
                // never-stored and an empty set.
                Set<String> stringSet = mainActivity.getPrefs().getStringSet("isl_alert_seen", EmptySets.EMPTY_SET);
                if (stringSet.isEmpty()) {
                    ResourceUtils.toastResource(mainActivity, R.string.isl_alert_apps_none, mainActivity, 6);
                } else {
                    String title = mainActivity.getString(R.string.isl_alert_apps);
                    ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(stringSet, 10));
                    for (String str : stringSet) {
                        // Each package is paired with its app label, or with the package name when
                        // no label is found. The pairs are sorted with SortComparator(8) before
                        // the on/off chooser for isl_alert_off is shown.
                        String appLabel = AppUtils.getAppLabel(mainActivity, str);
                        if (appLabel == null) {
                            appLabel = str;
                        }
                        arrayList.add(new Pair(appLabel, str));
                    }
                    List choices = ListOps.sortedWith(arrayList, new SortComparator(8));
                    String onLabel = mainActivity.getString(R.string.on);
                    String offLabel = ResourceUtils.getNonNullString(mainActivity, R.string.off, onLabel);
                    ActionListener actionListener = new ActionListener(5, mainActivity);
                    MainActivity.applyWithDefaults(mainActivity, title, choices, "isl_alert_off", onLabel, offLabel, null, actionListener, 96);
                }
                return UnitToken.UNIT;
            case 7:
                SportsFeed.start(mainActivity);
                return UnitToken.UNIT;
            case 8:
                mainActivity.showGamesMenu(0);
                return UnitToken.UNIT;
            case 9:
                MenuActions menuActions2 = new MenuActions(12, mainActivity);
                MenuActions menuActions3 = new MenuActions(13, mainActivity);
                mainActivity.requirePin(menuActions2, menuActions3);
                return UnitToken.UNIT;
            case 10:
                // The panel is reset before checkHomeRole runs; case 13 also resets it but then
                // calls setState(0).
                mainActivity.resetPanel();
                mainActivity.checkHomeRole();
                return UnitToken.UNIT;
            case 11:
                mainActivity.showWallpaperChooser(null, mainActivity.darkTheme);
                return UnitToken.UNIT;
            case 12:
                mainActivity.showBackupDialog();
                return UnitToken.UNIT;
            case 13:
                mainActivity.resetPanel();
                mainActivity.setState(0);
                return UnitToken.UNIT;
            case 14:
                // Each call builds a new IslandPanel; nothing is cached here.
                return new IslandPanel(mainActivity);
            case 15:
                LinearLayout linearLayout = (LinearLayout) mainActivity.findViewById(R.id.settingsList);
                return linearLayout;
            case 16:
                return new RoundedScrimDrawable(mainActivity);
            case 17:
                RecentWindowStrip strip = (RecentWindowStrip) mainActivity.findViewById(R.id.recentWindows);
                return strip;
            case 18:
                LinearLayout linearLayout2 = (LinearLayout) mainActivity.findViewById(R.id.recentWindowRow);
                return linearLayout2;
            case 19:
                TextView textView = (TextView) mainActivity.findViewById(R.id.allAppsTitle);
                // Needs allAppsTitle to be a direct child with LinearLayout.LayoutParams.
                // Afterwards it sits inside a FrameLayout, so that cast holds only on the first
                // run.
                ViewParent parent = textView.getParent();
                ViewGroup group = (ViewGroup) parent;
                // Index and params are read before removal, so the wrapper takes the title's old
                // slot and keeps its bottom margin.
                int indexOfChild = group.indexOfChild(textView);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
                group.removeView(textView);
                FrameLayout frameLayout = new FrameLayout(mainActivity);
                FrameLayout frameLayout2 = frameLayout;
                // The title wraps its content (-2), aligned to the start and centred vertically
                // (8388627); the wrapper row fills the parent width (-1).
                frameLayout2.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.bottomMargin = layoutParams2.bottomMargin;
                group.addView(frameLayout2, indexOfChild, layoutParams3);
                String string = mainActivity.getString(R.string.recent_clear_all);
                View tileClear = mainActivity.buildTile(string, true, new ActionListener(0, mainActivity));
                // The clear-all tile sits at the end, centred vertically (8388629), 48dp in from
                // the end edge.
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
                layoutParams4.setMarginEnd(mainActivity.dpToPx(48));
                frameLayout2.addView(tileClear, layoutParams4);
                // Left, right and up focus point back at the tile itself, so D-pad focus can leave
                // it only downward.
                tileClear.setNextFocusLeftId(tileClear.getId());
                tileClear.setNextFocusRightId(tileClear.getId());
                tileClear.setNextFocusUpId(tileClear.getId());
                return tileClear;
            case 20:
                // Expects the overlayStore view to sit directly in a FrameLayout. The tile with
                // empty text is added there, end-aligned, with the same self-pointing focus as in
                // case 19.
                ViewParent parent2 = ((LinearLayout) mainActivity.overlayStore.getValue()).getParent();
                FrameLayout parent3 = (FrameLayout) parent2;
                View tileClear2 = mainActivity.buildTile("", true, new ActionListener(4, mainActivity));
                FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
                parent3.addView(tileClear2, layoutParams5);
                tileClear2.setNextFocusLeftId(tileClear2.getId());
                tileClear2.setNextFocusRightId(tileClear2.getId());
                tileClear2.setNextFocusUpId(tileClear2.getId());
                return tileClear2;
            case 21:
                // Mode 0 is Context.MODE_PRIVATE.
                return mainActivity.getSharedPreferences("home", Context.MODE_PRIVATE);
            case 22:
                TextView textView2 = (TextView) mainActivity.findViewById(R.id.appsTitle);
                return textView2;
            case 23:
                View view = mainActivity.findViewById(R.id.appScroll);
                return view;
            case 24:
                SurfaceView photoView = (SurfaceView) mainActivity.findViewById(R.id.photoWallpaper);
                // The renderer is tied to the photoWallpaper surface and given a MenuActions of
                // kind 29.
                SurfaceRenderer surfaceRenderer = new SurfaceRenderer(photoView, new MenuActions(29, mainActivity));
                return surfaceRenderer;
            case 25:
                Handler handler = mainActivity.mainHandler;
                FolderObserver folderObserver = new FolderObserver(mainActivity, handler);
                return folderObserver;
            case 26:
                // Resets only when the wallpaper preference for the current theme is exactly bing;
                // any other value leaves the wallpaper unchanged.
                if (mainActivity.getWallpaperPref(mainActivity.darkTheme).equals("bing")) {
                    mainActivity.resetWallpaper(null);
                }
                return UnitToken.UNIT;
            case 27:
                View view2 = mainActivity.findViewById(R.id.settingsScrim);
                return view2;
            case 28:
                // Same as case 1: dismisses dialog2 if present.
                Dialog dialog3 = mainActivity.dialog2;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                return UnitToken.UNIT;
            default:
                mainActivity.showSettingsPage(-2);
                return UnitToken.UNIT;
        }
    }
}
