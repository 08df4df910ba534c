package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.util.List;

// Runs the menu action selected by actionId.
public final class MenuActionTask implements ValueSupplier {
    public final int actionId;
    public final MainActivity activity;
    public final boolean enabled;

    public MenuActionTask(int i, MainActivity mainActivity, boolean z) {
        this.actionId = i;
        this.activity = mainActivity;
        this.enabled = z;
    }

    @Override 
    public final Object get() {
        int i = this.actionId;
        boolean z = this.enabled;
        MainActivity mainActivity = this.activity;

	    boolean z2 = false;
        switch (i) {
            case 0:
                mainActivity.showWallpaperSource(null, z);
                return UnitToken.UNIT;

            case 1:
                MainActivity.cacheByKey(mainActivity, null, z, 6);
                return UnitToken.UNIT;

            case 2:
                mainActivity.showVideoPicker(null, z);
                return UnitToken.UNIT;

            case 3:
                mainActivity.showAutomaticWallpapers(null, z);
                return UnitToken.UNIT;

            case 4:
                mainActivity.pickFolder(null, z);
                return UnitToken.UNIT;

            case 5:
                mainActivity.showWallpaperPicker(null, z);
                return UnitToken.UNIT;

            case 6:
                mainActivity.showUploadDialog(z, z2, new MenuActionTask(21, mainActivity, z));
                return UnitToken.UNIT;

            case 7:
                String string = mainActivity.getString(R.string.wall_my_photos);
                mainActivity.showWallpaperChooser(string, z);
                return UnitToken.UNIT;

            case 8:
                String string2 = mainActivity.getString(R.string.built_in);
                mainActivity.showWallpaperChooser(string2, z);
                return UnitToken.UNIT;

            case 9:
                String string3 = mainActivity.getString(R.string.wall_automatic);
                mainActivity.showWallpaperChooser(string3, z);
                return UnitToken.UNIT;

            case 10:
                String string4 = mainActivity.getString(R.string.wall_in_use);
                mainActivity.showWallpaperChooser(string4, z);
                return UnitToken.UNIT;

            case 11:
                mainActivity.showWallpaperMenu(z);
                return UnitToken.UNIT;

            case 12:
                MenuActionTask menuActionTask = new MenuActionTask(15, mainActivity, z);

                File externalFilesDir = mainActivity.getExternalFilesDir("wallpapers");
                if (externalFilesDir != null) {
                    List videoScenes = MediaUtils.loadVideoScenes(mainActivity);
                    RandomBase randomSource = RandomBase.Default;
                    VideoScene videoScene = videoScenes.isEmpty() ? null : (VideoScene) videoScenes.get(RandomBase.Implementation.getRandom().nextInt(videoScenes.size()));

                    if (videoScene != null) {
                        File file = new File(externalFilesDir, videoScene.file);
                        // reuse an already downloaded video, otherwise fetch it first
                        if (file.isFile() && MediaUtils.isValidVideoFile(file)) {
                            mainActivity.applyVideoFile(z, file, menuActionTask);
                        } else {
                            mainActivity.downloadVideo(z, videoScene, file, menuActionTask);
                        }
                    }
                }
                return UnitToken.UNIT;

            case 13:
                mainActivity.showUploadDialog(z, true, new MenuActionTask(17, mainActivity, z));
                return UnitToken.UNIT;
            
            case 14:
                String string5 = mainActivity.getString(R.string.manage_videos);
                mainActivity.showWallpaperChooser(string5, z);
                return UnitToken.UNIT;

            case 15:
                String string6 = mainActivity.getString(R.string.surprise_me);
                mainActivity.showVideoPicker(string6, z);
                return UnitToken.UNIT;

            case 16:
                String string7 = mainActivity.getString(R.string.remove_video);
                mainActivity.showVideoPicker(string7, z);
                return UnitToken.UNIT;

            case 17:
                String string8 = mainActivity.getString(R.string.add_from_phone);
                mainActivity.showVideoPicker(string8, z);
                return UnitToken.UNIT;

            case 18:
                String string9 = mainActivity.getString(R.string.wall_tv_photos);
                mainActivity.showWallpaperSource(string9, z);
                return UnitToken.UNIT;

            case 19:
                mainActivity.showUploadDialog(z, false, new MenuActionTask(24, mainActivity, z));
                return UnitToken.UNIT;

            case 20:
                String string10 = mainActivity.getString(R.string.my_uploads);
                mainActivity.showWallpaperSource(string10, z);
                return UnitToken.UNIT;

            case 21:
                String string11 = mainActivity.getString(R.string.add_from_phone);
                mainActivity.showWallpaperPicker(string11, z);
                return UnitToken.UNIT;

            case 22:
                String string12 = mainActivity.getString(R.string.remove_photo_row);
                mainActivity.showWallpaperPicker(string12, z);
                return UnitToken.UNIT;

            case 23:
                String string13 = mainActivity.getString(R.string.remove_video);
                mainActivity.showWallpaperPicker(string13, z);
                return UnitToken.UNIT;

            case 24:
                String string14 = mainActivity.getString(R.string.add_from_phone);
                mainActivity.showWallpaperPicker(string14, z);
                return UnitToken.UNIT;

            case 25:
                mainActivity.showUploadDialog(z, false, new MenuActionTask(26, mainActivity, z));
                return UnitToken.UNIT;

            default:
                mainActivity.showWallpaperPicker(null, z);
                return UnitToken.UNIT;
        }
    }
}
