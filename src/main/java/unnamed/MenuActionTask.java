/*
 * Maps a numeric action id to one MainActivity call, passing enabled along, and returns
 * UnitToken.UNIT from every branch so the task can serve as a ValueSupplier callback. Several ids
 * build another MenuActionTask as the follow-up for a dialog or video step, so ids chain: 6 leads
 * to 21, 13 to 17, 19 to 24, 25 to 26 and 12 to 15. Ids without a case, 26 included, reach the
 * default branch, which opens the wallpaper picker with null.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.util.List;

// Runs the menu action selected by actionId.
public final class MenuActionTask implements ValueSupplier {
    /**
     * Ids 0 to 25 have cases; any other value, negative ones included, takes the default branch.
     */
    public final int actionId;
    public final MainActivity activity;
    /**
     * Forwarded unchanged to every MainActivity call and to every follow-up task built here.
     */
    public final boolean enabled;

    public MenuActionTask(int actionId, MainActivity mainActivity, boolean enabled) {
        this.actionId = actionId;
        this.activity = mainActivity;
        this.enabled = enabled;
    }

    @Override 
    public final Object get() {
        int actionId = this.actionId;
        boolean enabled = this.enabled;
        MainActivity mainActivity = this.activity;

	    // Never reassigned, so case 6 always passes false as the upload dialog's second flag.
	    boolean z2 = false;
        switch (actionId) {
            // Ids 0 to 5 pass null as the string argument; later ids call the same methods with a
            // resource string instead.
            case 0:
                mainActivity.showWallpaperSource(null, enabled);
                return UnitToken.UNIT;

            case 1:
                MainActivity.cacheByKey(mainActivity, null, enabled, 6);
                return UnitToken.UNIT;

            case 2:
                mainActivity.showVideoPicker(null, enabled);
                return UnitToken.UNIT;

            case 3:
                mainActivity.showAutomaticWallpapers(null, enabled);
                return UnitToken.UNIT;

            case 4:
                mainActivity.pickFolder(null, enabled);
                return UnitToken.UNIT;

            case 5:
                mainActivity.showWallpaperPicker(null, enabled);
                return UnitToken.UNIT;

            case 6:
                // The new id 21 task is handed to the dialog as its follow-up action.
                mainActivity.showUploadDialog(enabled, z2, new MenuActionTask(21, mainActivity, enabled));
                return UnitToken.UNIT;

            case 7:
                String string = mainActivity.getString(R.string.wall_my_photos);
                mainActivity.showWallpaperChooser(string, enabled);
                return UnitToken.UNIT;

            case 8:
                String string2 = mainActivity.getString(R.string.built_in);
                mainActivity.showWallpaperChooser(string2, enabled);
                return UnitToken.UNIT;

            case 9:
                String string3 = mainActivity.getString(R.string.wall_automatic);
                mainActivity.showWallpaperChooser(string3, enabled);
                return UnitToken.UNIT;

            case 10:
                String string4 = mainActivity.getString(R.string.wall_in_use);
                mainActivity.showWallpaperChooser(string4, enabled);
                return UnitToken.UNIT;

            case 11:
                mainActivity.showWallpaperMenu(enabled);
                return UnitToken.UNIT;

            case 12:
                // Built up front and given to whichever path below runs, so id 15 follows both the
                // reuse and the download path.
                MenuActionTask menuActionTask = new MenuActionTask(15, mainActivity, enabled);

                File externalFilesDir = mainActivity.getExternalFilesDir("wallpapers");
                // A null external directory or an empty scene list makes this branch a no-op that
                // still returns UNIT.
                if (externalFilesDir != null) {
                    List videoScenes = MediaUtils.loadVideoScenes(mainActivity);
                    RandomBase randomSource = RandomBase.Default;
                    // One scene is drawn uniformly; e.g. with 3 scenes nextInt(3) yields index 0,
                    // 1 or 2.
                    VideoScene videoScene = videoScenes.isEmpty() ? null : (VideoScene) videoScenes.get(RandomBase.Implementation.getRandom().nextInt(videoScenes.size()));

                    if (videoScene != null) {
                        // The local copy is named by the scene's file field inside the external
                        // wallpapers folder.
                        File file = new File(externalFilesDir, videoScene.file);
                        // reuse an already downloaded video, otherwise fetch it first
                        if (file.isFile() && MediaUtils.isValidVideoFile(file)) {
                            mainActivity.applyVideoFile(enabled, file, menuActionTask);
                        } else {
                            mainActivity.downloadVideo(enabled, videoScene, file, menuActionTask);
                        }
                    }
                }
                return UnitToken.UNIT;

            case 13:
                // Unlike ids 6, 19 and 25, this id passes true as the upload dialog's second flag.
                mainActivity.showUploadDialog(enabled, true, new MenuActionTask(17, mainActivity, enabled));
                return UnitToken.UNIT;
            
            case 14:
                String string5 = mainActivity.getString(R.string.manage_videos);
                mainActivity.showWallpaperChooser(string5, enabled);
                return UnitToken.UNIT;

            case 15:
                String string6 = mainActivity.getString(R.string.surprise_me);
                mainActivity.showVideoPicker(string6, enabled);
                return UnitToken.UNIT;

            case 16:
                String string7 = mainActivity.getString(R.string.remove_video);
                mainActivity.showVideoPicker(string7, enabled);
                return UnitToken.UNIT;

            case 17:
                String string8 = mainActivity.getString(R.string.add_from_phone);
                mainActivity.showVideoPicker(string8, enabled);
                return UnitToken.UNIT;

            case 18:
                String string9 = mainActivity.getString(R.string.wall_tv_photos);
                mainActivity.showWallpaperSource(string9, enabled);
                return UnitToken.UNIT;

            case 19:
                mainActivity.showUploadDialog(enabled, false, new MenuActionTask(24, mainActivity, enabled));
                return UnitToken.UNIT;

            case 20:
                String string10 = mainActivity.getString(R.string.my_uploads);
                mainActivity.showWallpaperSource(string10, enabled);
                return UnitToken.UNIT;

            case 21:
                String string11 = mainActivity.getString(R.string.add_from_phone);
                mainActivity.showWallpaperPicker(string11, enabled);
                return UnitToken.UNIT;

            case 22:
                String string12 = mainActivity.getString(R.string.remove_photo_row);
                mainActivity.showWallpaperPicker(string12, enabled);
                return UnitToken.UNIT;

            case 23:
                String string13 = mainActivity.getString(R.string.remove_video);
                mainActivity.showWallpaperPicker(string13, enabled);
                return UnitToken.UNIT;

            case 24:
                String string14 = mainActivity.getString(R.string.add_from_phone);
                mainActivity.showWallpaperPicker(string14, enabled);
                return UnitToken.UNIT;

            case 25:
                // Follow-up id 26 has no case, so it runs the default branch, showWallpaperPicker
                // with null.
                mainActivity.showUploadDialog(enabled, false, new MenuActionTask(26, mainActivity, enabled));
                return UnitToken.UNIT;

            // Reached by id 26 and by every other id without a case.
            default:
                mainActivity.showWallpaperPicker(null, enabled);
                return UnitToken.UNIT;
        }
    }
}
