/*
 * Runs one of sixteen small jobs, chosen by kind, on two untyped arguments that each case casts to
 * the types it needs. Most cases change activity state or preferences and return UnitToken.UNIT.
 * Cases 2, 13 and 14 return a Bitmap, a Drawable and an InputStream. Any exception, checked or
 * not, is caught once at the bottom and rethrown unchanged through rethrow, so get() needs no
 * throws clause. Any kind above 14 or below 0 takes the default branch.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SwitchTask implements Action {
    /**
     * Selects the switch branch in get(); it is fixed at construction, so one instance always does
     * the same job.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind, for example a Notification.Action for 0, a MainActivity
     * for 3 to 6, or an AtomicBoolean for 11; a mismatched type fails with ClassCastException
     * inside get().
     */
    public final Object firstArg;
    /**
     * Like firstArg, its type depends on kind; for kinds 7 and 12 it is the MainActivity rather
     * than the first argument.
     */
    public final Object secondArg;

    public SwitchTask(Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object get() {
        try {
            switch (kind) {
                case 0:
                    Notification.Action action = (Notification.Action) firstArg;
                    String key = (String) secondArg;
                    PendingIntent actionIntent = action.actionIntent;
                    // A cancelled intent is swallowed so the alert for key is still dismissed
                    // below.
                    try {
                        actionIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                    }
                    IslAlertManager.INSTANCE.dismiss(key);
                    return UnitToken.UNIT;
                case 1:
                    PendingIntent pendingIntent = (PendingIntent) firstArg;
                    String k = (String) secondArg;
                    // Same rule as case 0: CanceledException is ignored so dismiss always runs
                    // afterwards.
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                    }
                    IslAlertManager.INSTANCE.dismiss(k);
                    return UnitToken.UNIT;
                case 2:
                    SlideshowRenderer slideshowRenderer = (SlideshowRenderer) firstArg;
                    Painting paintingEntry = (Painting) secondArg;
                    // Opens the file named by the entry id plus ".jpg" inside the paintings
                    // directory; a missing file throws here, before the try, and reaches the outer
                    // catch.
                    FileInputStream bitmapStream = new FileInputStream(new File(PaintingCatalog.getPaintingsDirectory(slideshowRenderer.context), paintingEntry.key.concat(".jpg")));
                    Bitmap decodeStream;
                    try {
                        decodeStream = BitmapFactory.decodeStream(bitmapStream);
                    } catch (Throwable e) {
                        // On a decode failure, the finally block closes the stream and attaches
                        // the original throwable to any close error, then the original is
                        // rethrown.
                        try {
                            throw e;
                        } finally {
                            MediaUtils.closeWithSuppressed(bitmapStream, e);
                        }
                    }
                    // The success path closes the stream itself before returning;
                    // BitmapFactory.decodeStream returns null for data it cannot decode, so
                    // callers can get null here.
                    bitmapStream.close();
                    return decodeStream;
                case 3:
                    MainActivity pageActivity = (MainActivity) firstArg;
                    Triple trio = (Triple) secondArg;
                    // trio.first must be a Number; its int value is passed on as the settings page
                    // identifier.
                    pageActivity.showSettingsPage(((Number) trio.first).intValue());
                    return UnitToken.UNIT;
                case 4:
                    MainActivity geoActivity = (MainActivity) firstArg;
                    GeoPlace location = (GeoPlace) secondArg;
                    // apply() updates the in-memory preferences at once, so the calls below that
                    // read these preferences already see the new city and coordinates, and wx_time
                    // is cleared in the same edit.
                    geoActivity.getPrefs().edit().putBoolean("geo_manual", true).putString("geo_city", location.city).putFloat("geo_lat", location.lat).putFloat("geo_lon", location.lon).remove("wx_time").apply();
                    WeatherService.init(geoActivity);
                    geoActivity.getIslandPanel().refreshUi();
                    geoActivity.refreshWeather();
                    geoActivity.showSettingsPage(R.string.weather_location);
                    return UnitToken.UNIT;
                case 5:
                    MainActivity watchActivity = (MainActivity) firstArg;
                    WatchItem hiddenItem = (WatchItem) secondArg;
                    // Hidden entries are stored as "packageName/label", so a WatchItem with
                    // package "pkg" and label "Title" adds "pkg/Title"; adding an existing key
                    // leaves the set's contents as they were.
                    LinkedHashSet hiddetHKeys = SetUtils.plusElement(watchActivity.getPrefs().getStringSet("hidden_watch", EmptySets.EMPTY), hiddenItem.packageName + "/" + hiddenItem.label);
                    watchActivity.getPrefs().edit().putStringSet("hidden_watch", hiddetHKeys).apply();
                    // After saving, a confirmation is shown and the list is requested again.
                    MainActivity.showSwitch(watchActivity, 6, watchActivity.getString(R.string.hidden_from_cw));
                    watchActivity.requestContinueWatching();
                    return UnitToken.UNIT;
                case 6:
                    MainActivity wallpaperActivity = (MainActivity) firstArg;
                    ArrayList arrayList = (ArrayList) secondArg;
                    // The new SettingsChangeHandler with code 13 is handed over as the handler for
                    // the download.
                    wallpaperActivity.downloadWallpapers(arrayList, new SettingsChangeHandler(13, wallpaperActivity));
                    return UnitToken.UNIT;
                case 7:
                    BooleanHolder holder = (BooleanHolder) firstArg;
                    MainActivity organizerActivity = (MainActivity) secondArg;
                    // The flag is cleared and the organizer reference dropped together.
                    holder.value = false;
                    organizerActivity.organizer = null;
                    return UnitToken.UNIT;
                case 8:
                    MainActivity gamesActivity = (MainActivity) firstArg;
                    SavedGame game = (SavedGame) secondArg;
                    // The game is removed before the feed restarts, so the restarted feed and the
                    // menu reopened at position 0 reflect the removal.
                    SportsFeed.removeGame(gamesActivity, game.eventId);
                    SportsFeed.start(gamesActivity);
                    gamesActivity.getIslandPanel().refreshUi();
                    gamesActivity.showGamesMenu(0);
                    return UnitToken.UNIT;
                case 9:
                    TextView tv = (TextView) firstArg;
                    WatchItem watchItem = (WatchItem) secondArg;
                    tv.setText(watchItem.label);
                    return UnitToken.UNIT;
                case 10:
                    MainActivity iconActivity = (MainActivity) firstArg;
                    Pair iconPackChoice = (Pair) secondArg;
                    String selectedIconPack = (String) iconPackChoice.first;
                    // An empty pack name becomes null before it is passed to the loader.
                    if (selectedIconPack.length() <= 0) {
                        selectedIconPack = null;
                    }
                    iconActivity.isLoading = false;
                    // Each selection bumps itemCount and gives the new value to the loader, so two
                    // quick selections produce loaders with distinct counts, for example 4 and
                    // then 5.
                    int i = ++iconActivity.itemCount;
                    iconActivity.ioExecutor.execute(new TvInputLoader(iconActivity, selectedIconPack, true, i));
                    iconActivity.showSettingsPage(R.string.icon_pack);
                    return UnitToken.UNIT;
                case 11:
                    AtomicBoolean atomicBoolean = (AtomicBoolean) firstArg;
                    TmdbKeyServer tmdbKeyServer = (TmdbKeyServer) secondArg;
                    // The flag is cleared before the server is closed.
                    atomicBoolean.set(false);
                    tmdbKeyServer.server.close();
                    return UnitToken.UNIT;
                case 12:
                    VideoView videoView = (VideoView) firstArg;
                    MainActivity videoActivity = (MainActivity) secondArg;
                    videoView.stopPlayback();
                    // The wallpaper video resumes only while connected and when the wallpaper
                    // preference for the current theme starts with "video:"; otherwise stopping
                    // the view is all this case does.
                    if (videoActivity.connected && videoActivity.getWallpaperPref(videoActivity.darkTheme).startsWith("video:")) {
                        VideoWallpaperPlayer videoWallpaperPlayer = videoActivity.videoWallpaper;
                        if (videoWallpaperPlayer == null) {
                            MediaUtils.throwUninitializedProperty("videoWallpaper");
                            throw null;
                        }
                        // playRequested is set even if the surface is not ready, so
                        // VideoWallpaperPlayer.surfaceCreated starts playback later; when the
                        // surface already exists, playback starts right here.
                        videoWallpaperPlayer.playRequested = true;
                        if (videoWallpaperPlayer.surfaceReady) {
                            videoWallpaperPlayer.startPlayback();
                        }
                    }
                    return UnitToken.UNIT;
                case 13:
                    ActivityInfo info = (ActivityInfo) firstArg;
                    PackageManager packageManager = (PackageManager) secondArg;
                    Drawable loadIcon = info.loadIcon(packageManager);
                    return loadIcon;
                case 14:
                    Context context = (MainActivity) firstArg;
                    Uri uri = (Uri) secondArg;
                    InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                    // ContentResolver.openInputStream can return null, for example when a provider
                    // has nothing to open; that case is turned into an IOException naming the URI.
                    if (openInputStream != null) {
                        return openInputStream;
                    }
                    throw new IOException("gone: " + uri);
                default:
                    ActionDispatcher bg = (ActionDispatcher) firstArg;
                    MainActivity launcher = (MainActivity) secondArg;
                    // The dispatcher runs first and SportsFeed.start follows only if it returns
                    // normally.
                    bg.get();
                    SportsFeed.start(launcher);
                    return UnitToken.UNIT;
            }
        } catch (Throwable thrown) {
            // Also catches RuntimeExceptions and Errors, which come out of rethrow unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as it is; the
        // RuntimeException return type is never produced and only lets callers write "throw
        // rethrow(...)".
        throw (T) thrown;
    }
}
