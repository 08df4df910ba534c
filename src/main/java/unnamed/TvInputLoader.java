/*
 * Builds the launcher's app list, an optional icon-pack match and tiles for HDMI inputs in one
 * pass, then hands every result to the activity by posting to mainActivity.mainHandler. run first
 * loads the launchable apps. When an icon pack is named, it matches the pack against the apps'
 * flattened component names. Unless a required pack failed to load, it turns visible HDMI inputs
 * into LazyIconEntry tiles and looks up an optional input-picker activity before posting
 * AppliedStateUpdate.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import dev.plume.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class TvInputLoader implements Runnable {
    public final MainActivity activity;
    public final String iconPackName;
    /**
     * When this is true and iconPackName is set, a failed pack load skips the HDMI scan, and only
     * UiUpdateRunnable is posted.
     */
    public final boolean iconPackRequired;
    /**
     * This is never read here; it is passed unchanged into each task that run posts.
     */
    public final int generation;

    public TvInputLoader(MainActivity mainActivity, String iconPackName, boolean iconPackRequired, int generation) {
        this.activity = mainActivity;
        this.iconPackName = iconPackName;
        this.iconPackRequired = iconPackRequired;
        this.generation = generation;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Handler handler = mainActivity.mainHandler;
        boolean iconPackRequired = this.iconPackRequired;
        int generation = this.generation;
        ArrayList<LazyIconEntry> list;
        try {
            // A failure here ends the whole run: only AppListErrorTask is posted, so neither the
            // icon pack nor the inputs are loaded.
            list = mainActivity.loadLaunchableApps();
        } catch (Exception unused) {
            handler.post(new IconPackFailureNotifier(generation, mainActivity, iconPackRequired));
            return;
        }
        String iconPackName = this.iconPackName;
        // The stamp is computed whatever the outcome of the pack load below, and it is passed on
        // to AppliedStateUpdate.
        String packageStamp = MediaUtils.getPackageStamp(mainActivity, iconPackName);
        LazyMatchResult lazyMatchResult = null;
        if (iconPackName != null) {
            try {
                ArrayList arrayList = new ArrayList();
                // Apps whose intent has no explicit component add nothing, so the pack is matched
                // only against package/class component names.
                for (LazyIconEntry app : list) {
                    ComponentName componentName = app.intent.getComponent();
                    String flattenToString = componentName != null ? componentName.flattenToString() : null;
                    if (flattenToString != null) {
                        arrayList.add(flattenToString);
                    }
                }
                lazyMatchResult = MediaUtils.loadIconPack(mainActivity, iconPackName, arrayList);
            } catch (Exception e) {
                // A pack error is logged and not thrown; lazyMatchResult stays null, and the check
                // below treats null as a failed pack.
                Log.w("Plume", "Icon pack unavailable: " + iconPackName, e);
            }
        }
        // The HDMI scan is skipped only when all three hold: the pack is required, a name was
        // given, and the load gave null. Example: required true, name set, load threw, so only
        // UiUpdateRunnable is posted.
        if (!iconPackRequired || iconPackName == null || lazyMatchResult != null) {
            List arrayList9;
            try {
                TvInputManager tvInputManager = mainActivity.getSystemService(TvInputManager.class);
                List<TvInputInfo> tvInputList = tvInputManager.getTvInputList();
                List<TvInputInfo> arrayList2 = new ArrayList<>();
                for (TvInputInfo tvInputInfo : tvInputList) {
                    // Only HDMI inputs that are not hidden in system settings are kept; every
                    // other input type is dropped.
                    if (tvInputInfo.getType() == TvInputInfo.TYPE_HDMI && !tvInputInfo.isHidden(mainActivity)) {
                        arrayList2.add(tvInputInfo);
                    }
                }
                List<TvInputInfo> arrayList3 = new ArrayList<>();
                for (TvInputInfo tvInputInfo2 : arrayList2) {
                    if (tvInputInfo2.getParentId() != null) {
                        arrayList3.add(tvInputInfo2);
                    }
                }
                // Child inputs whose label contains a keyword; their parents are left out below
                List<TvInputInfo> arrayList4 = new ArrayList<>();
                for (TvInputInfo tvInputInfo3 : arrayList3) {
                    String lowerCase = tvInputInfo3.loadLabel(mainActivity).toString().toLowerCase(Locale.ROOT);
                    List<String> keywords = MiscUtilsKt.soundbarKeywords;
                    if (!keywords.isEmpty()) {
                        for (String str2 : keywords) {
                            if (Strings.contains(lowerCase, str2, false)) {
                                arrayList4.add(tvInputInfo3);
                                break;
                            }
                        }
                    }
                }
                List<String> arrayList5 = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(arrayList4, 10));
                for (TvInputInfo child : arrayList4) {
                    arrayList5.add(child.getParentId());
                }
                // This set holds the parent ids of keyword-labelled children. The filter below
                // tests each input's group id, which is its parent id or, for a top-level input,
                // its own id. So one match removes the parent, the matching child and every
                // sibling under that parent.
                Set<String> excludedParents = ListOps.toSet(arrayList5);
                List<TvInputInfo> arrayList6 = new ArrayList<>();
                for (TvInputInfo tvInputInfo4 : arrayList2) {
                    if (tvInputInfo4.getParentId() == null) {
                        arrayList6.add(tvInputInfo4);
                    }
                }
                // Children are placed before top-level inputs, and the key-based dedup at the end
                // depends on this order.
                List merged = ListOps.plus(arrayList3, arrayList6);
                List<TvInputInfo> arrayList7 = new ArrayList<>();
                for (Object next : merged) {
                    TvInputInfo tvInputInfo5 = (TvInputInfo) next;
                    String parentId2 = tvInputInfo5.getParentId();
                    if (parentId2 == null) {
                        parentId2 = tvInputInfo5.getId();
                    }
                    if (!excludedParents.contains(parentId2)) {
                        arrayList7.add(tvInputInfo5);
                    }
                }
                List<LazyIconEntry> arrayList8 = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(arrayList7, 10));
                for (TvInputInfo tvInputInfo6 : arrayList7) {
                    String parentId3 = tvInputInfo6.getParentId();
                    if (parentId3 == null) {
                        parentId3 = tvInputInfo6.getId();
                    }
                    // Children always show their plain label. Top-level inputs prefer the custom
                    // label and fall back to loadLabel when it is null.
                    boolean z2 = tvInputInfo6.getParentId() != null;
                    CharSequence loadLabel;
                    if (z2 || (loadLabel = tvInputInfo6.loadCustomLabel(mainActivity)) == null) {
                        loadLabel = tvInputInfo6.loadLabel(mainActivity);
                    }
                    String label = loadLabel.toString();
                    // The key and the passthrough URI both use the group id, so a child opens its
                    // parent's passthrough channel.
                    String str3 = "hdmi:" + parentId3;
                    Uri buildChannelUriForPassthroughInput = TvContract.buildChannelUriForPassthroughInput(parentId3);
                    Intent addFlags = new Intent("android.intent.action.VIEW", buildChannelUriForPassthroughInput).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // inputIcons is keyed by the detected device type and holds a drawable
                    // resource id, which is unboxed through Number.
                    Object icon = MainActivity.inputIcons.get(MiscUtilsKt.detectDeviceType(label, z2));
                    Drawable drawable = mainActivity.getDrawable(((Number) icon).intValue());
                    // The fifth argument is true only for top-level inputs whose state is not
                    // INPUT_STATE_CONNECTED (0); for children it is always false.
                    arrayList8.add(new LazyIconEntry(str3, label, addFlags, drawable, !z2 && tvInputManager.getInputState(parentId3) != 0, null, false, 96));
                }
                arrayList9 = new ArrayList();
                HashSet hashSet = new HashSet();
                for (LazyIconEntry next2 : arrayList8) {
                    // HashSet.add returns false for a key it has already seen, so the first entry
                    // for each key wins. Example: a parent P with children C1 and C2 gives hdmi:P
                    // three times, and only C1's entry is kept.
                    if (hashSet.add(next2.label)) {
                        arrayList9.add(next2);
                    }
                }
            } catch (Exception unused2) {
                // Any failure while querying inputs gives an empty input list; the app list and
                // the pack result are still posted.
                arrayList9 = EmptyLists.EMPTY;
            }
            // 65536 is MATCH_DEFAULT_ONLY; when no exported activity handles the fixed action in
            // the fixed package, null is posted.
            Intent component = new Intent("com.cvte.intent.SHOW_INPUT").setPackage("com.cvte.tv.setting");
            ActivityInfo activityInfo = component.resolveActivityInfo(mainActivity.getPackageManager(), 65536);
            if (activityInfo == null || !activityInfo.exported) {
                component = null;
            }
            handler.post(new AppliedStateUpdate(mainActivity, generation, iconPackRequired, iconPackName, lazyMatchResult, packageStamp, arrayList9, list, component));
            return;
        }
        // This is reached only when a required icon pack failed to load; no app or input data is
        // delivered.
        handler.post(new UiUpdateRunnable(mainActivity, generation, 0));
    }
}
