/*
 * Wallpaper commands for MainActivity chosen by kind, where packageName holds a wallpaper key.
 * Kind 0 makes sure a "pack:" photo is on disk before showing the hint overlay, downloading it
 * first if needed. Kind 1 forwards to pickWallpaper. Any other kind sorts a list of selections and
 * shows the photo list.
 */
package unnamed;

import dev.plume.MainActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class MainActivityAction implements Action {

    public final MainActivity activity;
    public final Object payload;
    public final String packageName;
    public final boolean flag;

    public final int kind;

    public MainActivityAction(BooleanHolder deferred, MainActivity activity, String packageName, boolean flag) {
        this.kind = 0;

        this.activity = activity;
        this.payload = deferred;
        this.flag = flag;
        this.packageName = packageName;
    }

    public MainActivityAction(MainActivity activity, boolean flag, String packageName, Object payload, int i) {
        this.kind = i;

        this.activity = activity;
        this.flag = flag;
        this.packageName = packageName;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        MainActivity activity = this.activity;
        boolean flag = this.flag;
        String packageName = this.packageName;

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
                DoneCallback done2 = (DoneCallback) payload;
                List list3 = MainActivity.idleDelayLabels;
                activity.pickWallpaper(flag, packageName, done2, true);
                return UnitToken.UNIT;

            default:
                List selected = (List) payload;
                List list4 = MainActivity.idleDelayLabels;
                // Selections are ordered by the Holder(13) comparator before they are shown.
                List sortedSelected = ListOps.sortedWith(selected, new Holder(13));
                List fileNames = sortedSelected;
                SelectionCallback done3 = new SelectionCallback(activity, flag, packageName, 5);

                activity.showPhotoList(flag, packageName, fileNames, null, done3);
                return UnitToken.UNIT;
        }
    }
}
