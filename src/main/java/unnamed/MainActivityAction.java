/*
 * Wallpaper commands for MainActivity. The constructors that take a mode (0 to 10) make the
 * screen commands: get() switches on the mode to open one of the activity's wallpaper, folder,
 * video, key or app-choice screens, and modes 1 and 9 chain a follow-up MainActivityAction with
 * mode 2 or 10. The other constructors make kind commands, where packageName holds a wallpaper
 * key: kind 0 makes sure a "pack:" photo is on disk before showing the hint overlay, downloading it
 * first if needed; kind 1 forwards to pickWallpaper; any other kind sorts a list of selections and
 * shows the photo list. Every command returns UnitToken.UNIT.
 */
package unnamed;

import dev.plume.MainActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class MainActivityAction implements Action {
    /**
     * Picks the branch in get(); any value other than 0 to 10 falls through to showAppChoices.
     */
    public final int mode;
    public final MainActivity activity;
    public final String title;
    public final boolean enabled;

    public MainActivityAction(MainActivity activity, String title, boolean enabled, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.title = title;
        this.enabled = enabled;
        this.kind = -1;
        this.payload = null;
        this.packageName = null;
        this.flag = false;
    }

    /**
     * Sets the same fields as the first constructor with the parameters in a different order;
     * get() uses this one to build its chained actions.
     */
    public MainActivityAction(MainActivity activity, boolean enabled, String title, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.enabled = enabled;
        this.title = title;
        this.kind = -1;
        this.payload = null;
        this.packageName = null;
        this.flag = false;
    }

    /** The action of the mode constructors. */
    public final Object modeAction() {
        switch (mode) {
            case 0: {
                // Mode 0 does nothing while the activity has a lastUrl or a pendingDialog, but it
                // still returns UNIT.
                if ((activity.lastUrl == null) && (activity.pendingDialog == null)) {
                    activity.showWallpaperPacks(title, this.enabled, false);
                }
                return UnitToken.UNIT;
            }
            case 1: {
                // Preferences are applied before the preview opens. The mode-2 action given to
                // showPreview later opens showAutomaticWallpapers with the same title and flag.
                MainActivity.applyWallpaperPrefs(activity, title, null, null, null, 0x1C);
                activity.showPreview(title, new MainActivityAction(activity, this.enabled, title, 2));
                return UnitToken.UNIT;
            }
            case 2: {
                activity.showAutomaticWallpapers(title, this.enabled);
                return UnitToken.UNIT;
            }
            case 3: {
                activity.pickFolder(title, this.enabled);
                return UnitToken.UNIT;
            }
            case 4: {
                // Modes 4 and 6 make the same call.
                MainActivity.openEntry(activity, title, this.enabled, 4);
                return UnitToken.UNIT;
            }
            case 5: {
                activity.showVideoPicker(title, this.enabled);
                return UnitToken.UNIT;
            }
            case 6: {
                MainActivity.openEntry(activity, title, this.enabled, 4);
                return UnitToken.UNIT;
            }
            case 7: {
                activity.showWallpaperPicker(title, this.enabled);
                return UnitToken.UNIT;
            }
            case 8: {
                // The boolean is passed on as an int, 1 for true and 0 for false.
                activity.showKeyOptions(title, this.enabled ? 1 : 0);
                return UnitToken.UNIT;
            }
            case 9: {
                // The mode-10 follow-up calls pickFolder, so this ends where mode 3 starts.
                activity.pickWallpaper(this.enabled, title, new MainActivityAction(activity, this.enabled, title, 10), false);
                return UnitToken.UNIT;
            }
            case 10: {
                activity.pickFolder(title, this.enabled);
                return UnitToken.UNIT;
            }
            default: {
                activity.showAppChoices(title, this.enabled);
                return UnitToken.UNIT;
            }
        }
    }


    public final Object payload;
    public final String packageName;
    public final boolean flag;

    public final int kind;

    public MainActivityAction(BooleanHolder deferred, MainActivity activity, String packageName, boolean flag) {
        this.kind = 0;
        this.mode = -1;
        this.title = null;
        this.enabled = false;

        this.activity = activity;
        this.payload = deferred;
        this.flag = flag;
        this.packageName = packageName;
    }

    public MainActivityAction(MainActivity activity, boolean flag, String packageName, Object payload, int kind) {
        this.kind = kind;
        this.mode = -1;
        this.title = null;
        this.enabled = false;

        this.activity = activity;
        this.flag = flag;
        this.packageName = packageName;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        if (this.kind < 0) {
            return modeAction();
        }

        Object payload = this.payload;

        switch (this.kind) {
            case 0:
                BooleanHolder deferred = (BooleanHolder) payload;

                Iterator iterator = activity.cachedItems.iterator();

                PackPhoto photo = null;

                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    PackPhoto packPhoto = (PackPhoto) next;

                    // Keys are the photo file name with a "pack:" prefix, so "sky.jpg" matches the
                    // key "pack:sky.jpg".
                    String prefixedFileName = "pack:".concat(packPhoto.fileName);

                    if (prefixedFileName.equals(packageName)) {
                        photo = (PackPhoto) next;
                        break;
                    }
                }

                if (photo != null) {
                    File file = activity.wallpaperPackDir();
                    String fileName = photo.fileName;

                    // A known pack photo that is missing from disk is downloaded first, and
                    // PanelStyler carries the holder, key and flag on to the next step; get then
                    // returns without showing the overlay.
                    if (!new File(file, fileName).isFile()) {
                        List list = AdbUtils.wrapInList(photo);
                        activity.downloadWallpapers(list, new PanelStyler(deferred, activity, packageName, flag));
                        return UnitToken.UNIT;
                    }
                }

                // Reached when the key matches no pack photo or its file already exists; the
                // holder is set false before the overlay is shown.
                deferred.value = false;

                List list2 = AdbUtils.wrapInList(packageName);
                SelectionCallback done = new SelectionCallback(activity, flag, packageName, 4);

                // The overlay gets a one-item list holding the key, together with an empty set.
                activity.showHintOverlay(flag, packageName, list2, EmptySets.EMPTY, done);
                return UnitToken.UNIT;

            case 1:
                ValueSupplier done2 = (ValueSupplier) payload;
                activity.pickWallpaper(flag, packageName, done2, true);
                return UnitToken.UNIT;

            default:
                List selected = (List) payload;
                // Selections are ordered by the Holder(13) comparator before they are shown.
                List sortedSelected = ListOps.sortedWith(selected, String.CASE_INSENSITIVE_ORDER);
                List fileNames = sortedSelected;
                SelectionCallback done3 = new SelectionCallback(activity, flag, packageName, 5);

                activity.showPhotoList(flag, packageName, fileNames, null, done3);
                return UnitToken.UNIT;
        }
    }
}
