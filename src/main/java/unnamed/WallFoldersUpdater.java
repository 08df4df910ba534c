/*
 * Fills MainActivity's wallpaper folder screen from a list of folder triples, or shows an
 * empty-state screen with an entry for adding photos from the phone. It runs as a Runnable and
 * does nothing once the activity is destroyed or the shared BooleanHolder is false, so a late run
 * draws nothing.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;
import java.util.List;

public final class WallFoldersUpdater
implements Runnable {
    public final MainActivity activity;
    public final BooleanHolder state;
    public final List items;
    public final String title;
    public final MenuActionTask callback;
    public final boolean showHidden;
    public final String subtitle;

    public WallFoldersUpdater(MainActivity activity, BooleanHolder state, List items, String title, MenuActionTask callback, boolean showHidden, String subtitle) {
        this.activity = activity;
        this.state = state;
        this.items = items;
        this.title = title;
        this.callback = callback;
        this.showHidden = showHidden;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        if (activity.isDestroyed() || !this.state.value) {
            return;
        }
        // An empty list takes the empty-state path: one add entry and one hint tile under the
        // my-photos label, followed by an early return.
        if (items.isEmpty()) {
            String addLabel = activity.getString(R.string.add_from_phone);
            // getClass here only forces a null check, so a missing string fails at this point.
            addLabel.getClass();
            List addEntries = AdbUtils.wrapInList(MainActivity.pickFolder(addLabel, "", new MenuActionTask(25, activity, showHidden)));
            MenuTile hintTile = new MenuTile(null, activity.getString(R.string.wall_no_folders_hint), null, null, null, null, null, false, null, null, 4093);
            String myPhotos = activity.getString(R.string.wall_my_photos);
            MainActivity.showWallpaperList(activity, title, addEntries, 0, null, null, AdbUtils.wrapInList(hintTile), myPhotos, callback, 28);
            return;
        }
        ArrayList entries = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(items, 10));
        // Each Triple must hold the folder id, the name and a Number count, or the casts throw.
        for (Triple folder : (List<Triple>) items) {
            String folderId = (String) folder.first;
            String folderName = (String) folder.second;
            int count = ((Number) folder.third).intValue();
            // The key joins id and name, so id "7" and name "Trips" give "folder:7:Trips". The
            // same key is used by both the item and its MainActivityAction.
            String key = "folder:" + folderId + ":" + folderName;
            // The count is shown as text, so a count of 12 appears as "12".
            ItemConfig itemConfig = new ItemConfig(folderName, key, null, R.string.wall_open_folder_hint, null, false, R.drawable.ms_folder, String.valueOf(count), new MainActivityAction(activity, showHidden, key, 9), 116);
            entries.add(itemConfig);
        }
        // All entries go into a single section whose header is null.
        List sections = AdbUtils.wrapInList(new Pair(null, entries));
        String myPhotos = activity.getString(R.string.wall_my_photos);
        MainActivity.showWallpaperOptions(activity, title, sections, showHidden, "", this.subtitle, null, 86, null, myPhotos, callback, 288);
    }
}
