/*
 * Packs one of many small UI steps for MainActivity into a single Action object. A constructor
 * stores an integer kind and up to three untyped references, and get() casts them by kind and runs
 * the matching step. The steps cover a preference toggle, media play/pause, timer input, label
 * placement, poster binding, dialogs, app launches, and deleting wallpaper images or videos while
 * clearing the wp_light and wp_dark preferences that point at them. Callers must pass arguments
 * whose runtime types fit the kind, or get() fails with a ClassCastException. Every branch returns
 * UnitToken.UNIT.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.session.MediaController;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import dev.plume.FittingLabel;
import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;

public final class UiAction implements Action {
    /**
     * Selects the branch in get(). Any value outside 0 to 15 falls to the default branch, which
     * populates a team list.
     */
    public final int kind;
    /**
     * Its expected type depends on kind: for example a preference key for kind 0, a File for kinds
     * 12 and 15, or a League for kind 14.
     */
    public final Object arg3;
    /**
     * Usually a MainActivity, but kind 10 casts it to a SettingsChangeHandler instead.
     */
    public final Object activity;
    public final Object arg1;

    /**
     * Nothing here checks that the argument types fit kind, so a mismatch shows up only as a cast
     * failure when get() runs.
     */
    public UiAction(Object activity, Object arg3, Object arg1, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.arg3 = arg3;
        this.arg1 = arg1;
    }

    @Override
    public final Object get() {
        Object activityRef = this.activity;
        switch (kind) {
            case 0:
                {
                    MainActivity activity = (MainActivity) activityRef;
                    String key = (String) arg3;
                    IslandPanel panel = (IslandPanel) arg1;
                    // Writes false under the given key before refreshing the panel. apply()
                    // updates the in-memory preferences at once, so refreshAll already reads the
                    // new value.
                    activity.getPrefs().edit().putBoolean(key, false).apply();
                    panel.refreshAll(activity);
                    return UnitToken.UNIT;
                }
            case 1:
                {
                    IslandPanel panel = (IslandPanel) arg1;
                    MainActivity activity = (MainActivity) activityRef;
                    MediaController.TransportControls controls = (MediaController.TransportControls) arg3;
                    // Pauses when the panel's controller is reported as playing, otherwise plays.
                    if (IslandPanel.isPlaying(activity, panel.controller)) {
                        controls.pause();
                    } else {
                        controls.play();
                    }
                    return UnitToken.UNIT;
                }
            case 2:
                {
                    Holder form = (Holder) arg3;
                    MainActivity activity = (MainActivity) activityRef;
                    IslandPanel panel = (IslandPanel) arg1;
                    // The holder's EditText must be set before this action fires. A null value
                    // throws through throwUninitializedProperty, and the following throw null
                    // ensures execution never continues with null.
                    Object first = form.value;
                    if (first == null) {
                        MediaUtils.throwUninitializedProperty("field");
                        throw null;
                    }
                    String text = ((EditText) first).getText().toString();
                    Object second = form.value;
                    if (second == null) {
                        MediaUtils.throwUninitializedProperty("field");
                        throw null;
                    }
                    // The same EditText supplies the text and is also passed on as the field
                    // itself.
                    IslandPanel.applyTimerInput(activity, panel, text, (EditText) second);
                    return UnitToken.UNIT;
                }
            case 3:
                {
                    FittingLabel label = (FittingLabel) arg3;
                    View view = (View) arg1;
                    MainActivity activity = (MainActivity) activityRef;
                    // Copies the view's content description into the floating label and sizes the
                    // label's box to the view's width.
                    label.setText(view.getContentDescription());
                    label.setBox(view.getWidth());
                    float left = view.getLeft();
                    // Centres the label over the view as left + width/2 - labelWidth/2. For
                    // example, left 100, width 80 and a 120-wide label give 100 + 40 - 60 = 80.
                    label.setTranslationX(view.getWidth() / 2.0F + left - label.getWidth() / 2.0F);
                    label.setActive(true);
                    // Recolours the label using the activity's current focusIndex.
                    activity.applyTextColour(label, activity.focusIndex, false);
                    return UnitToken.UNIT;
                }
            case 4:
                {
                    WatchItem item = (WatchItem) arg3;
                    ImageView view = (ImageView) arg1;
                    MainActivity activity = (MainActivity) activityRef;
                    String key = item.posterKey;
                    Bitmap bitmap;
                    // A null posterKey skips the cache lookup and goes straight to loadPoster with
                    // a null key.
                    if (key != null) {
                        bitmap = (Bitmap) activity.posterCache.get(key);
                    } else {
                        bitmap = null;
                    }
                    // On a cache hit the key is stored both as the plain tag and under
                    // poster_loaded, and the bitmap is shown immediately.
                    if (bitmap != null) {
                        view.setTag(key);
                        view.setTag(R.id.poster_loaded, key);
                        view.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
                    } else {
                        // On a cache miss the image becomes a transparent drawable and the
                        // poster_loaded tag is cleared before loadPoster runs, so no previous
                        // poster stays visible.
                        view.setImageDrawable(new ColorDrawable(0));
                        view.setTag(R.id.poster_loaded, null);
                        activity.loadPoster(view, key);
                    }
                    return UnitToken.UNIT;
                }
            case 5:
                {
                    MainActivity activity = (MainActivity) activityRef;
                    String key = (String) arg3;
                    MenuActionTask done = (MenuActionTask) arg1;
                    activity.showPreview(key, done);
                    return UnitToken.UNIT;
                }
            case 6:
                {
                    Action action = (Action) arg3;
                    MainActivity activity = (MainActivity) activityRef;
                    Intent intent = (Intent) arg1;
                    // The wrapped action always runs before the launch call; kind 7 follows the
                    // same order.
                    action.get();
                    activity.launchSafely(intent);
                    return UnitToken.UNIT;
                }
            case 7:
                {
                    Action action = (Action) arg3;
                    MainActivity activity = (MainActivity) activityRef;
                    LazyIconEntry entry = (LazyIconEntry) arg1;
                    action.get();
                    activity.launchApp(entry);
                    return UnitToken.UNIT;
                }
            case 8:
                {
                    MainActivity activity = (MainActivity) activityRef;
                    EditText text = (EditText) arg3;
                    MenuActionTask done = (MenuActionTask) arg1;
                    activity.submitInput(text.getText().toString(), done);
                    return UnitToken.UNIT;
                }
            case 9:
                {
                    MainActivity activity = (MainActivity) activityRef;
                    ActionCallback search = (ActionCallback) arg3;
                    SettingsChangeHandler handler = (SettingsChangeHandler) arg1;
                    activity.showPhotoFolders(search, handler);
                    return UnitToken.UNIT;
                }
            case 10:
                {
                    SettingsChangeHandler handler = (SettingsChangeHandler) activityRef;
                    String folder = (String) arg3;
                    String name = (String) arg1;
                    // Reports the choice as one string: folder Trips and name Beach give
                    // "folder:Trips:Beach". A colon inside either part is not escaped.
                    handler.onResult("folder:" + folder + ":" + name);
                    return UnitToken.UNIT;
                }
            case 11:
                {
                    BooleanHolder flag = (BooleanHolder) arg3;
                    MainActivity activity = (MainActivity) activityRef;
                    CompositeTask task = (CompositeTask) arg1;
                    // The BooleanHolder is a one-shot latch. Only the first call sets
                    // isHighlighted and performs the task; later calls do nothing.
                    if (!flag.value) {
                        flag.value = true;
                        activity.isHighlighted = true;
                        task.get();
                    }
                    return UnitToken.UNIT;
                }
            case 12:
                {
                    File file = (File) arg3;
                    MainActivity activity = (MainActivity) activityRef;
                    ValueSupplier action = (ValueSupplier) arg1;
                    // Wallpaper preferences name video files as "video:" followed by the file
                    // name, so the same key is built here for comparison.
                    String path = ResourceUtils.concat("video:", file.getName());
                    SharedPreferences.Editor editor = activity.getPrefs().edit();
                    // Each of the light and dark slots is cleared only if it currently names this
                    // file. Both removals share one editor and are applied together.
                    if (MediaUtils.safeEquals(activity.getPrefs().getString("wp_light", null), path)) {
                        editor.remove("wp_light");
                    }
                    if (MediaUtils.safeEquals(activity.getPrefs().getString("wp_dark", null), path)) {
                        editor.remove("wp_dark");
                    }
                    editor.apply();
                    // The player must already be initialised. Otherwise throwUninitializedProperty
                    // throws, after the preference edits have already been applied.
                    VideoWallpaperPlayer player = activity.videoWallpaper;
                    if (player == null) {
                        MediaUtils.throwUninitializedProperty("videoWallpaper");
                        throw null;
                    }
                    // Stops playback and drops the file reference before the file is deleted, then
                    // hides the surface.
                    player.stop();
                    file.delete();
                    // applyWallpaper(null) runs after the preference edits, so it sees the cleared
                    // slots. The callback action runs last.
                    activity.applyWallpaper(null);
                    action.get();
                    return UnitToken.UNIT;
                }
            case 13:
                {
                    MainActivity activity = (MainActivity) activityRef;
                    String key = (String) arg3;
                    MenuActionTask done = (MenuActionTask) arg1;
                    // The key carries a "file:" prefix, and the rest names the image in the
                    // external wallpapers directory. The file is deleted first, then the slots are
                    // compared against the full key.
                    new File(activity.getExternalFilesDir("wallpapers"), Strings.removePrefix(key, "file:")).delete();
                    SharedPreferences.Editor editor = activity.getPrefs().edit();
                    if (MediaUtils.safeEquals(activity.getPrefs().getString("wp_light", null), key)) {
                        editor.remove("wp_light");
                    }
                    if (MediaUtils.safeEquals(activity.getPrefs().getString("wp_dark", null), key)) {
                        editor.remove("wp_dark");
                    }
                    editor.apply();
                    activity.applyWallpaper(null);
                    done.get();
                    return UnitToken.UNIT;
                }
            case 14:
                {
                    MainActivity activity = (MainActivity) activityRef;
                    League item = (League) arg3;
                    TimingAction timing = (TimingAction) arg1;
                    // Kind 14 and the default branch both pass the channel item with 0 and null.
                    // Kind 14 calls showTeamList, the default calls populateTeamList.
                    activity.showTeamList(item, 0, null, timing);
                    return UnitToken.UNIT;
                }
            case 15:
                {
                    File file = (File) arg3;
                    MainActivity activity = (MainActivity) activityRef;
                    DeferredShowTask task = (DeferredShowTask) arg1;
                    String path = ResourceUtils.concat("video:", file.getName());
                    // An aerial video still used by either wallpaper slot is never deleted; the
                    // aerial_in_use toast is shown instead.
                    if (!path.equals(activity.getPrefs().getString("wp_light", null))
                            && !path.equals(activity.getPrefs().getString("wp_dark", null))) {
                        file.delete();
                        // After deleting, restores the screensaver when the aerial folder is
                        // selected and no wallpaper files remain.
                        if (activity.isAerialFolder() && AdbUtils.getWallpaperFiles(activity).isEmpty()) {
                            activity.restoreScreensaver();
                        }
                    } else {
                        ResourceUtils.toastResource(activity, R.string.aerial_in_use, activity, 4);
                    }
                    // The follow-up task runs in both branches.
                    task.get();
                    return UnitToken.UNIT;
                }
            default:
                {
                    MainActivity activity = (MainActivity) activityRef;
                    League item = (League) arg3;
                    ValueSupplier callback = (ValueSupplier) arg1;
                    activity.populateTeamList(item, 0, null, callback);
                    return UnitToken.UNIT;
                }
        }
    }

    /**
     * Typed shortcut that always builds kind 1, play/pause.
     */
    public UiAction(IslandPanel arg1, MainActivity activity, MediaController.TransportControls arg3) {
        this.kind = 1;
        this.arg1 = arg1;
        this.activity = activity;
        this.arg3 = arg3;
    }

    /**
     * Kind-first overload. The arguments are stored exactly as in the general constructor.
     */
    public UiAction(int kind, MainActivity activity, Object arg3, Object arg1) {
        this.kind = kind;
        this.arg3 = arg3;
        this.activity = activity;
        this.arg1 = arg1;
    }

    /**
     * Overload for view-based kinds such as 3, where arg1 is the View being labelled.
     */
    public UiAction(Object arg3, View arg1, MainActivity activity, int kind) {
        this.kind = kind;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.activity = activity;
    }
}
