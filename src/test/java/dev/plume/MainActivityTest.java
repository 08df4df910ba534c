/*
 * Robolectric tests that drive MainActivity and its services and activities through remote key
 * presses, clicks and preference edits on a 960x540 landscape TV configuration, then check the
 * preferences written, the views shown and the intents started. Most tests start the activity
 * through PlumeRunner.start or startWithApps and move focus with PlumeRunner.press, so their
 * expectations depend on the order of rows on each settings page. Work done off the main thread is
 * awaited with PlumeRunner.waitUntil or awaitWorker, and the main looper is idled so posted work
 * runs. Static state such as WeatherService.weatherData and MainActivity.historyList is set or
 * cleared by the tests that use it.
 */
package dev.plume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static dev.plume.MainActivity.SETTINGS_ROOT;
import static dev.plume.PlumeRunner.start;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.service.dreams.DreamService;
import android.service.notification.StatusBarNotification;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.Date;

import com.android.internal.policy.PhoneWindow;

import dev.plume.stubs.AdbDaemon;
import dev.plume.stubs.InstalledApps;
import dev.plume.stubs.TvInputs;
import dev.plume.stubs.TvPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.Appearance;
import unnamed.BackgroundTask;
import unnamed.IndicatorDrawable;
import unnamed.KeyMapper;
import unnamed.LazyIconEntry;
import unnamed.MiscUtilsKt;
import unnamed.NotificationType;
import unnamed.PlumeSettings;
import unnamed.RoundedScrimDrawable;
import unnamed.SlideshowRenderer;
import unnamed.ValueSupplier;
import unnamed.WatchItem;
import unnamed.WeatherData;
import unnamed.WeatherService;

/**
 * The qualifiers give every test a television UI mode, landscape, xhdpi and a 960x540 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainActivityTest {
    @Test
    public void clockShowsTheCurrentTimeAndKeepsUp() {
        // The expected text is read before the activity is built, so a minute that turns during
        // setup is still accepted by assertShowsNow.
        String before = DateFormat.getTimeFormat(RuntimeEnvironment.getApplication()).format(new Date());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView clock = activity.findViewById(R.id.clock);
        assertShowsNow(clock, before);

        // The expected text is the wall clock 61 minutes on, the same span the main looper is
        // idled next, so the clock must have run its scheduled updates to match.
        before = DateFormat.getTimeFormat(activity).format(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(61)));
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        assertShowsNow(clock, before);
    }

    /** The clock shows the time of before or, when a minute began since, of now. */
    private static void assertShowsNow(TextView clock, String before) {
        // now is read after before, so a minute boundary between the two readings still passes;
        // the shown text is the failure message.
        String now = DateFormat.getTimeFormat(clock.getContext()).format(new Date());
        String shown = clock.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(now));
    }

    @Test
    public void menuKeyOpensSettingsWhereOkTogglesAnimationsAndBackCloses() {
        MainActivity activity = start();
        // Menu opens the settings panel on its root page, titled Settings.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, activity.getPanelView().getVisibility());
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString());

        // OK on the root page's focused first row opens the Apps row page.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Apps row", ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString());
        // Settings rows use their title's string resource as their view id, which rowValue relies
        // on too.
        ViewGroup row = (ViewGroup) activity.findViewById(R.string.app_animations);
        while (!row.isFocused()) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }

        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The default of true makes this fail unless OK actually wrote false under app_anim.
        assertFalse(activity.getPrefs().getBoolean("app_anim", true));
        // Child 1 of a settings row is the text of its value.
        assertEquals("Off", ((TextView) row.getChildAt(1)).getText().toString());

        // The first Back returns to the root page, the second hides the panel.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.getPanelView().getVisibility());
    }

    @Test
    public void clockSizeRowGrowsTheClockThatTheSpotlightFrames() {
        MainActivity activity = start();
        TextView clock = activity.findViewById(R.id.clock);
        float before = clock.getTextSize();
        PlumeRunner.press(activity, KeyEvent.KEYCODE_MENU);
        // Down to the root's second row and OK open its page; Down to the clock size row and OK
        // step it to "60", which the row shows as Large.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // A second of looper time lets the change reach the clock before its text size is
        // compared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("60", activity.getPrefs().getString("clock_size", null));
        assertEquals("Large", rowValue(activity, R.string.clock_size));
        assertTrue(clock.getTextSize() > before);

        // The scrim leaves a clear window over the top bar that holds the clock.
        RoundedScrimDrawable scrim = (RoundedScrimDrawable) activity.findViewById(R.id.settingsScrim).getBackground();
        // The clock's parent is the top bar that the scrim must leave clear.
        View bar = (View) clock.getParent();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // A fraction of 1 means the scrim is fully shown while the panel is open.
        assertEquals(1.0f, scrim.fraction, 0.0f);
        // The bar's rectangle in window coordinates must lie inside the scrim's clear bounds.
        assertTrue(scrim.bounds.toString(), scrim.bounds.contains(at[0], at[1], at[0] + bar.getWidth(), at[1] + bar.getHeight()));

        // Closing the panel drops the scrim's fraction to 0 with no looper idled in between.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(0.0f, scrim.fraction, 0.0f);
    }

    /** The value shown on the settings row titled titleRes. */
    /** The value that the settings row titled titleRes shows. */
    public static String rowValue(MainActivity activity, int titleRes) {
        // Child 1 of the row found by its title's resource id is the value text.
        return ((TextView) ((ViewGroup) activity.findViewById(titleRes)).getChildAt(1)).getText().toString();
    }

    /** Starts Plume on a TV with the stand-in apps, once its app row is loaded. */
    private static MainActivity startWithApps() throws Exception {
        // Installed before start so the first load of the app row finds the apps.
        InstalledApps.install(RuntimeEnvironment.getApplication());
        MainActivity activity = start();
        // The row is filled in the background, so the test waits for its first tile.
        PlumeRunner.waitUntil(() -> activity.appRow.getChildCount() > 0);
        return activity;
    }

    /**
     * Each tile's tag is its app's package name, which the assertions compare.
     */
    private static List<Object> rowKeys(MainActivity activity) {
        List<Object> keys = new ArrayList<>();
        for (int i = 0; i < activity.appRow.getChildCount(); i++) {
            keys.add(activity.appRow.getChildAt(i).getTag());
        }
        return keys;
    }

    @Test
    public void appRowShowsTheTvAppsByNameAndOkStartsTheFocusedOne() throws Exception {
        MainActivity activity = startWithApps();
        // The four apps sorted by name; Right then moves focus to the second tile, Games, and OK
        // starts it.
        assertEquals(Arrays.asList("com.example.films", "com.example.games", "com.example.music", "com.example.news"), rowKeys(activity));
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("com.example.games", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Sorted by use, the app last started comes first; by hand, the stored order rules.
        activity.getPrefs().edit().putString("sort", "usage").apply();
        // refreshAppRow2 is asserted on right away, so it rebuilds the row before returning.
        activity.refreshAppRow2();
        assertEquals("com.example.games", rowKeys(activity).get(0));
        // Apps named in order come first in that order; the rest, Films and Games, follow by name.
        activity.getPrefs().edit().putString("sort", "manual").putString("order", "com.example.news,com.example.music").apply();
        activity.refreshAppRow2();
        assertEquals(Arrays.asList("com.example.news", "com.example.music", "com.example.films", "com.example.games"), rowKeys(activity));

        // An app installed later joins the row.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // The label the row shows for the new app.
        packages.addActivityIfNotPresent(maps).applicationInfo.nonLocalizedLabel = "Maps";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // The leanback launcher category makes the activity one the app row lists.
        filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        packages.addIntentFilterForActivity(maps, filter);
        // The package-added broadcast makes the activity load its apps again.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        // Polls up to 100 times, idling 50 ms of looper time and sleeping 20 ms each round, for a
        // fifth tile.
        for (int wait = 0; wait < 100 && activity.appRow.getChildCount() < 5; wait++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(rowKeys(activity).contains("com.example.maps"));
    }

    @Test
    public void longPressOnAnAppMovesItToTheFrontOrHidesIt() throws Exception {
        MainActivity activity = startWithApps();
        // Long press on the third tile, Music, opens its options; OK takes the first, which moves
        // it to the front.
        activity.appRow.getChildAt(2).performLongClick();
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("com.example.music", "com.example.films", "com.example.games", "com.example.news"), rowKeys(activity));

        // Long press on the fourth tile, News; Down and OK take the second option, which hides it
        // and records it in row_hidden.
        activity.appRow.getChildAt(3).performLongClick();
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("com.example.music", "com.example.films", "com.example.games"), rowKeys(activity));
        assertEquals(Collections.singleton("com.example.news"), activity.getPrefs().getStringSet("row_hidden", null));
    }

    /** The titles of the continue-watching row, once it holds count cards. */
    private static List<Object> watchTitles(MainActivity activity, int count) throws Exception {
        // The row loads in the background; the card's WatchItem is kept under the R.id.watchRow
        // tag key.
        PlumeRunner.waitUntil(() -> activity.watchRow.getChildCount() == count);
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < activity.watchRow.getChildCount(); i++) {
            titles.add(((WatchItem) activity.watchRow.getChildAt(i).getTag(R.id.watchRow)).label);
        }
        return titles;
    }

    @Test
    public void continueWatchingRowOpensTheNewestProgramsAndHidesOneOnLongPress() throws Exception {
        MainActivity activity = startWithApps();
        // Watch Next, newest first, then the channels named Continue Watching.
        assertEquals(Arrays.asList("The Matrix", "Breaking Bad", "Interstellar", "Stranger Things", "Spirited Away"), watchTitles(activity, 5));
        View first = activity.watchRow.getChildAt(0);
        // Clicking the first card starts its app with the program's title in the title extra.
        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.films", started.getComponent().getPackageName());
        assertEquals("The Matrix", started.getStringExtra("title"));

        // Long press, then 200 ms of looper time before OK takes the first option, which hides the
        // program.
        first.performLongClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Hidden programs are stored as package name and title joined by a slash.
        assertEquals(Collections.singleton("com.example.films/The Matrix"), activity.getPrefs().getStringSet("hidden_watch", null));
        assertEquals(Arrays.asList("Breaking Bad", "Interstellar", "Stranger Things", "Spirited Away"), watchTitles(activity, 4));
    }

    @Test
    public void programsShowAsPostersWithTitlesTitlesOnlyOrTitlesOnPostersAfterARestartToo() throws Exception {
        MainActivity activity = startWithApps();
        watchTitles(activity, 5);
        // By default a card holds two children, its poster and its title.
        assertEquals(2, ((ViewGroup) activity.watchRow.getChildAt(0)).getChildCount());
        // showSettingsPage opens the page of the given row; OK opens its choices.
        activity.showSettingsPage(R.string.cw_cards);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Titles only: a card is its title line alone.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // The second choice, Titles only, leaves each card a single TextView.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.waitUntil(() -> ((ViewGroup) activity.watchRow.getChildAt(0)).getChildCount() == 1);
        assertTrue(((ViewGroup) activity.watchRow.getChildAt(0)).getChildAt(0) instanceof TextView);
        assertEquals("Titles only", rowValue(activity, R.string.cw_cards));
        // Titles on posters: the line stands on the poster's foot.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // The next choice, Titles on posters, is stored as "stack".
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("stack", activity.getPrefs().getString("cards_rows", null));

        // A second activity on the same preferences lays the title over the poster as the poster's
        // child 1, so the choice is read back on start.
        MainActivity again = start();
        watchTitles(again, 5);
        ViewGroup poster = (ViewGroup) ((ViewGroup) again.watchRow.getChildAt(0)).getChildAt(0);
        assertEquals("The Matrix", ((TextView) poster.getChildAt(1)).getText().toString());
    }

    @Test
    public void continueWatchingSettingsTurnAnAppOrAChannelOnOrOffAndShowTheRowOnlyOnFocus() throws Exception {
        MainActivity activity = startWithApps();
        watchTitles(activity, 5);
        activity.showSettingsPage(R.string.cw_apps);
        // The second OK turns off the list's first app, Films, recorded in cw_off.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Collections.singleton("com.example.films"), activity.getPrefs().getStringSet("cw_off", null));
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        // With Films off, its two programs leave the row and three remain.
        assertEquals(Arrays.asList("Breaking Bad", "Stranger Things", "Spirited Away"), watchTitles(activity, 3));

        // A channel of another name joins once turned on.
        activity.showSettingsPage(R.string.cw_channels);
        // The channel page's second entry is turned on, and Game of Thrones joins at the end of
        // the row.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("Breaking Bad", "Stranger Things", "Spirited Away", "Game of Thrones"), watchTitles(activity, 4));

        // "When focused": the title alone, and the cards while the focus is on the row.
        activity.showSettingsPage(R.string.show_row);
        // The first choice of the show-row page stores "down": the cards stay hidden until the
        // row's title is focused.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("down", activity.getRowShow());
        View cards = activity.findViewById(R.id.watchScroll);
        assertEquals(View.GONE, cards.getVisibility());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        // Focus on the row's title shows the cards; focus on an app tile hides them again.
        activity.watchTitle.requestFocus();
        assertEquals(View.VISIBLE, cards.getVisibility());
        activity.appRow.getChildAt(0).requestFocus();
        assertEquals(View.GONE, cards.getVisibility());
    }

    /**
     * Native graphics mode so the photos are really decoded and drawn.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void photoFolderBecomesTheWallpaperAndItsPhotosTakeTurns() throws Exception {
        // Installs the TV photo folders that the wallpaper pages list.
        TvPhotos.install(RuntimeEnvironment.getApplication());
        MainActivity activity = start();
        activity.showSettingsPage(R.string.section_wallpaper);
        // Four Downs reach the My photos row of the wallpaper page.
        for (int i = 0; i < 4; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // My photos, then its TV photos.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The folders load in the background, hence the wait for one of them.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ViewGroup list = activity.findViewById(R.id.settingsList);
        PlumeRunner.waitUntil(() -> list.findViewWithTag("Family") != null);
        // The folder opens; All the photos makes it the wallpaper.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.waitUntil(() -> list.findViewWithTag("All the photos") != null);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // getWallpaperPref(false) is the light theme's wallpaper, stored as folder, id and name
        // joined by colons.
        assertEquals("folder:1001:Holidays", activity.getWallpaperPref(false));
        // wp_photo_light holds the id of the photo on show, photo 1 once the folder is applied.
        PlumeRunner.waitUntil(() -> activity.getPrefs().getLong("wp_photo_light", -1L) == 1L);
        assertEquals(1L, activity.getPrefs().getLong("wp_photo_light", -1L));

        // When its time is up, the next photo of the folder.
        activity.getPrefs().edit().putLong("wp_photo_at_light", 0L).apply();
        activity.dividerStore.run();
        PlumeRunner.waitUntil(() -> activity.getPrefs().getLong("wp_photo_light", -1L) == 2L);
        assertEquals(2L, activity.getPrefs().getLong("wp_photo_light", -1L));
        assertTrue(activity.isWallpaperShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosChosenInAFolderArePreviewedInTurnAndTheWallpaperChangesBetweenThem() throws Exception {
        TvPhotos.install(RuntimeEnvironment.getApplication());
        MainActivity activity = start();
        activity.showSettingsPage(R.string.section_wallpaper);
        ViewGroup list = activity.findViewById(R.id.settingsList);
        // Clicks go straight to rows by their tags, so no focus moves are needed.
        list.findViewWithTag("My photos").performClick();
        list.findViewWithTag("TV photos").performClick();
        PlumeRunner.waitUntil(() -> list.findViewWithTag("Holidays") != null);
        list.findViewWithTag("Holidays").performClick();
        PlumeRunner.waitUntil(() -> list.findViewWithTag("Choose photos") != null);
        list.findViewWithTag("Choose photos").performClick();
        list.findViewWithTag("Photo 1").performClick();
        list.findViewWithTag("Photo 3").performClick();
        list.findViewWithTag("Preview the chosen").performClick();
        // Each preview loads in the background and sets ready when its picture is shown.
        PlumeRunner.waitUntil(() -> activity.wallPreview.ready);
        // The label counts the chosen photos, not the folder's.
        assertEquals("Apply (1 of 2)", activity.wallPreview.label.getText().toString());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        PlumeRunner.waitUntil(() -> activity.wallPreview.ready);
        assertEquals("Apply (2 of 2)", activity.wallPreview.label.getText().toString());
        // OK applies the folder with the photo previewed at that moment, 3, on show.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("folder:1001:Holidays", activity.getWallpaperPref(false));
        assertEquals(new HashSet<>(Arrays.asList(1L, 3L)), activity.getSelectedPhotos());
        assertEquals(3L, activity.getPrefs().getLong("wp_photo_light", -1L));

        // When its time is up, the wallpaper goes on to the other photo chosen.
        activity.getPrefs().edit().putLong("wp_photo_at_light", 0L).apply();
        activity.dividerStore.run();
        // After photo 3 the next turn goes back to photo 1, skipping photo 2, which was not
        // chosen.
        PlumeRunner.waitUntil(() -> activity.getPrefs().getLong("wp_photo_light", -1L) == 1L);
        assertEquals(1L, activity.getPrefs().getLong("wp_photo_light", -1L));
    }

    @Test
    public void uploadedPhotoIsDeletedOnceConfirmed() throws Exception {
        MainActivity activity = start();
        File folder = activity.getExternalFilesDir("wallpapers");
        folder.mkdirs();
        File photo = new File(folder, "Photo.jpg");
        // Three bytes are enough: the test checks only the file's deletion.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Points the light wallpaper at the uploaded file.
        activity.getPrefs().edit().putString("wp_light", "file:Photo.jpg").apply();
        activity.showWallpaperPicker(null, false);
        // Two Downs and OK reach the uploaded photo; the next OK asks to delete it.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The question starts on Cancel.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Confirming deletes the file, removes the wallpaper preference and leaves the list one
        // row.
        assertFalse(photo.exists());
        assertFalse(activity.getPrefs().contains("wp_light"));
        ViewGroup list = activity.findViewById(R.id.settingsList);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void keepOneVideoDeletesTheVideosNotShown() throws Exception {
        MainActivity activity = start();
        File folder = activity.getExternalFilesDir("wallpapers");
        for (String name : new String[]{"blue-lake.mp4", "grey-city.mp4"}) {
            // Copies two sample videos from a path relative to the working directory, replacing
            // earlier copies.
            java.nio.file.Files.copy(new File("stubs/data/videos", name).toPath(), new File(folder, name).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        activity.getPrefs().edit().putString("wp_light", "video:grey-city.mp4").apply();
        activity.showVideoPicker(null, false);
        // Four Downs reach the keep-one row; OK turns it on and deletes the video not in use.
        for (int i = 0; i < 4; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.getPrefs().getBoolean("video_keep_one", false));
        assertFalse(new File(folder, "blue-lake.mp4").exists());
        assertTrue(new File(folder, "grey-city.mp4").exists());
    }

    @Test
    public void topBarSettingsButtonOpensTheMenuWhoseChecklistHidesAnApp() throws Exception {
        MainActivity activity = startWithApps();
        // buildSourceList returns, first, the view id of the top bar's plume button.
        View plume = activity.findViewById((Integer) activity.buildSourceList(Collections.singletonList("plume")).get(0));
        plume.performClick();
        assertEquals(View.VISIBLE, activity.getPanelView().getVisibility());
        // Three OKs go from the panel's first row to its checklist and turn off its first app,
        // Films.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Collections.singleton("com.example.films"), activity.getPrefs().getStringSet("row_hidden", null));
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        // Back closes the checklist and the row is rebuilt without Films.
        assertEquals(Arrays.asList("com.example.games", "com.example.music", "com.example.news"), rowKeys(activity));
    }

    @Test
    public void backupSavesTheSettingsToAFileAndRestoresThem() throws Exception {
        // Out of touch mode, views take focus as they do with a remote.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // The TV's shared storage, which Robolectric's device lacks.
        ShadowEnvironment.addExternalDir("storage");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A top bar with all its items taken away is an empty list.
        activity.getPrefs().edit().putString("clock_size", "60").putStringSet("row_hidden", Collections.singleton("com.example.news")).putString("top_bar", "").apply();
        activity.showSettingsPage(R.string.backup);
        // OK opens the backup row and OK saves; awaitWorker waits for the background write.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.awaitWorker(activity);
        File saved = PlumeSettings.backupFile(activity);
        assertTrue(saved.length() > 0);
        ArrayList<View> told = new ArrayList<>();
        // The confirmation dialog names the path of the saved file.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(told, "Settings saved to " + saved.getPath(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, told.size());

        // Changed after the save, so only a restore can bring back the saved values.
        activity.getPrefs().edit().putString("clock_size", "38").remove("row_hidden").remove("top_bar").apply();
        // OK, Down and OK take the restore choice, which runs on the worker too.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.awaitWorker(activity);
        assertEquals("60", activity.getPrefs().getString("clock_size", null));
        assertEquals(Collections.singleton("com.example.news"), activity.getPrefs().getStringSet("row_hidden", null));
        assertEquals("", activity.getPrefs().getString("top_bar", null));
    }

    @Test
    public void themeChoiceStartsPlumeAgainInThatThemeWithTheMenuOpen() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Activity[] front = {null};
        // FrontActivity keeps the latest activity in front[0], so the recreated one can be
        // reached.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new PlumeRunner.FrontActivity(front));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.darkTheme);
        activity.showSettingsPage(R.string.theme);
        // OK, Down and OK choose Dark; idling the looper lets the activity be recreated.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowLooper.idleMainLooper();

        MainActivity again = (MainActivity) front[0];
        // A new MainActivity comes up dark with the menu open on the Look page.
        assertTrue(again != activity && again.darkTheme);
        assertEquals("Look", ((TextView) again.findViewById(R.id.settingsTitle)).getText().toString());
        assertEquals("Dark", rowValue(again, R.string.theme));

        // A theme that turns by itself (here, as if at sunrise) is taken up within a minute.
        again.getPrefs().edit().putString("theme", "light").apply();
        // 61 seconds of looper time is enough for the activity to notice the changed theme.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(((MainActivity) front[0]).darkTheme);
    }

    @Test
    public void lockedLayoutAsksForThePinOnceInFiveMinutes() {
        MainActivity activity = start();
        // Only the salted hash of the PIN is stored under lock_pin.
        activity.getPrefs().edit().putString("lock_pin", MiscUtilsKt.hashWithSalt("1234", "0011223344556677")).apply();
        // An array so the lambda can count how many times pass ran.
        int[] passed = {0};
        ValueSupplier pass = () -> passed[0]++;
        activity.requirePin(null, pass);
        // A wrong PIN runs nothing and the PIN dialog stays open.
        typePin(activity, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_1);
        assertEquals(0, passed[0]);
        assertTrue(activity.dialog2.isShowing());
        // The right PIN runs pass once and closes the dialog.
        typePin(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        assertEquals(1, passed[0]);
        assertFalse(activity.dialog2 != null && activity.dialog2.isShowing());
        // Asked again at once, within five minutes, pass runs without a PIN.
        activity.requirePin(null, pass);
        assertEquals(2, passed[0]);
    }

    @Test
    public void timeFormatChoiceRewritesTheClock() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.time_format);
        // Read before the change so a minute turning during the test still matches.
        String before = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // OK opens the choices; OK takes the first, HH:mm.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("HH:mm", activity.getPrefs().getString("time_format", null));
        assertEquals("HH:mm", rowValue(activity, R.string.time_format));
        String shown = ((TextView) activity.findViewById(R.id.clock)).getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())));
    }

    @Test
    public void systemScreenRowsOpenTheirScreenAndComeBackToTheirPage() {
        // Out of touch mode so rows keep focus across pause and resume.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.showSettingsPage(R.string.isl_access);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The Island access row starts the notification-listener settings screen.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.showSettingsPage(R.string.default_launcher);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("android.settings.HOME_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // With the panel hidden, pause and resume stand for coming back from the system screen.
        activity.hideMenuPanel();
        controller.pause().resume();
        // The panel reopens on the Island page with its access row focused, and no return_settings
        // key is left.
        assertEquals("Island", ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString());
        assertTrue(activity.findViewById(R.string.isl_access).isFocused());
        assertFalse(activity.getPrefs().contains("return_settings"));
    }

    @Test
    public void screensaverDelayChoiceIsWrittenToTheTvSettings() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.screensaver_timing);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Two Downs and OK take the third choice, 10 minutes.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // 10 minutes is 600000 ms in the system screen-off timeout, and the screensaver is turned
        // on.
        assertEquals("600000", Settings.System.getString(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals("1", Settings.Secure.getString(activity.getContentResolver(), "screensaver_enabled"));
        assertEquals("10 minutes", rowValue(activity, R.string.screensaver_timing));
    }

    @Test
    public void remoteKeyIsRemappedBehindTheLayoutLock() {
        MainActivity activity = start();
        // With a PIN set, the Remote keys section is locked.
        activity.getPrefs().edit().putString("lock_pin", MiscUtilsKt.hashWithSalt("1234", "0011223344556677")).apply();
        activity.showSettingsPage(SETTINGS_ROOT);
        View keys = activity.findViewById(R.string.section_keys);
        keys.requestFocus();
        // OK on the section leaves the root page titled Settings until the PIN is typed.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString());
        typePin(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        assertEquals("Remote keys", ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString());

        // OK starts waiting for a key; PROG_RED, key code 183, is caught and stored as "k183".
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_PROG_RED);
        // Not set, When held, An app, Block, then the media actions: Mute is the seventh of those.
        for (int i = 0; i < 10; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("media:mute", KeyMapper.loadKeymap(activity).get("k183").second);
        // The page's row for the key, child 1 of the list, is tagged with the key's display name.
        View row = ((ViewGroup) activity.findViewById(R.id.settingsList)).getChildAt(1);
        assertEquals(KeyMapper.displayName(activity, "k183"), row.getTag());
        assertEquals("Mute", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
    }

    @Test
    public void remoteKeyOpensAnAppOrATvInputButTheSystemsKeysAreNotTaken() throws Exception {
        TvInputs.install();
        MainActivity activity = startWithApps();
        activity.showSettingsPage(R.string.section_keys);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The dialog that waits for a key press.
        Dialog waiting = ShadowDialog.getLatestDialog();
        // An arrow stays with the system: the capture waits on.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // The same dialog still shows, so DPAD_UP was not captured.
        assertTrue(waiting == ShadowDialog.getLatestDialog() && waiting.isShowing());
        // PROG_RED is captured, which opens the key's options.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_PROG_RED);

        // An app: the list of the TV's apps, by name.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("An app").performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("Games").performClick();
        // The binding stores the app's package name after "app:".
        assertEquals("app:com.example.games", KeyMapper.loadKeymap(activity).get("k183").second);

        // Or one of the TV's inputs.
        activity.showKeyOptions("k183", 0);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("PlayStation").performClick();
        assertEquals("hdmi:com.example.tv/.HdmiInputService/HW1", KeyMapper.loadKeymap(activity).get("k183").second);
    }

    @Test
    public void keyBoundToATunerInputOpensItInPlumeOnAFireTv() {
        // The Fire TV feature flag changes how the service opens a tuner input.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("amazon.hardware.fire_tv", true);
        HomeOverride service = Robolectric.setupService(HomeOverride.class);
        // Binds the red key to an HDMI input of the TV's tuner service.
        KeyMapper.saveKeyBinding(service, "k183", "", "hdmi:com.droidlogic.tvinput/.services.Hdmi1InputService/HW5");
        // A down and an up 100 ms apart make a short press.
        service.onKeyEvent(new KeyEvent(0, 100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED, 0));
        service.onKeyEvent(new KeyEvent(0, 200, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PROG_RED, 0));
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), started.getComponent().getClassName());
        // InputActivity receives the input id without the "hdmi:" part.
        assertEquals("com.droidlogic.tvinput/.services.Hdmi1InputService/HW5", started.getStringExtra("input"));
    }

    @Test
    public void inputActivityOpensAConnectedHdmiInputAndTellsWhenAnInputCannotBeOpened() throws Exception {
        TvInputs.install();
        // HW1 is an input that TvInputs.install marks as present.
        Intent open = new Intent().putExtra("input", "com.example.tv/.HdmiInputService/HW1");
        InputActivity input = Robolectric.buildActivity(InputActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // Tuned, the picture takes the place of the opening text.
        assertEquals(View.GONE, input.statusView.getVisibility());

        // HW9 is not one of the installed inputs, so the activity shows the error.
        InputActivity unknown = Robolectric.buildActivity(InputActivity.class, open.putExtra("input", "com.example.tv/.HdmiInputService/HW9")).setup().get();
        assertEquals("The input could not be opened", unknown.statusView.getText().toString());
    }

    @Test
    public void homePressedTwiceShowsTheAppsOpenedNewestFirstUntilClearAll() throws Exception {
        // historyList is static, so apps opened by earlier tests are cleared first.
        MainActivity.historyList.clear();
        InstalledApps.install(RuntimeEnvironment.getApplication());
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        ActivityController<MainActivity> plume = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = plume.get();
        PlumeRunner.waitUntil(() -> activity.appRow.getChildCount() == 4);
        activity.appRow.getChildAt(0).performClick();
        // Opens Films and then Music.
        activity.appRow.getChildAt(2).performClick();
        // The system's Home, twice while Plume is home.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        plume.newIntent(home);
        // The first Home press leaves the all-apps view hidden.
        assertEquals(View.GONE, activity.getAllApps().getVisibility());
        plume.newIntent(home);
        ViewGroup recent = activity.findViewById(R.id.recentWindowRow);
        // The second shows the recent apps, the last opened first, and hides the app row.
        assertEquals(Arrays.asList("com.example.music", "com.example.films"), Arrays.asList(recent.getChildAt(0).getTag(), recent.getChildAt(1).getTag()));
        assertEquals(View.GONE, activity.findViewById(R.id.appScroll).getVisibility());

        ((ViewGroup) activity.getAllApps().getParent()).getChildAt(1).performClick();
        assertEquals(0, recent.getChildCount());
        // Back restores the app row and hides the recents.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appScroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recentWindows).getVisibility());
    }

    @Test
    public void allAppsShowEveryAppAndOkOpensOne() throws Exception {
        InstalledApps.install(RuntimeEnvironment.getApplication());
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // As the home button's service asks for them.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).addCategory(Intent.CATEGORY_HOME).putExtra("open_all_apps", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, all).setup().get();
        // The grid is filled in the background; the test waits for its five children.
        PlumeRunner.waitUntil(() -> ((ViewGroup) activity.allAppsGrid).getChildCount() == 5);
        assertEquals("All apps", ((TextView) activity.getAllApps()).getText().toString());
        // Right moves to the second app, Games, and OK starts it.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("com.example.games", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void recentPreviewsKeepTheSixNewest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getNoBackupFilesDir(), "recent-previews");
        folder.mkdirs();
        for (int i = 0; i < 7; i++) {
            File old = new File(folder, "app" + i + ".jpg");
            old.createNewFile();
            // Modification times 1,000,000 ms apart make app0 the oldest and app6 the newest.
            old.setLastModified(1_000_000L * (i + 1));
        }
        File written = new File(folder, "com.example.films.jpg");
        // Kind 11 writes the preview; with it the folder holds eight files, and the two oldest are
        // deleted to leave six.
        new BackgroundTask(written, context, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 11).run();
        assertTrue(written.exists());
        assertEquals(6, folder.list().length);
        assertFalse(new File(folder, "app0.jpg").exists() || new File(folder, "app1.jpg").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconPackChosenGivesTheTilesItsIcons() throws Exception {
        MainActivity activity = startWithApps();
        activity.showSettingsPage(R.string.icon_pack);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The icon packs load in the background, so the test waits for Circles to be listed.
        PlumeRunner.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Circles") != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Circles").performClick();
        // bitmapStore is set once the chosen pack has been loaded.
        PlumeRunner.waitUntil(() -> activity.bitmapStore != null);
        assertEquals("Circles", rowValue(activity, R.string.icon_pack));
        // Films' tile shows the pack's red circle.
        ImageView films = (ImageView) ((ViewGroup) ((ViewGroup) activity.appRow.getChildAt(0)).getChildAt(0)).getChildAt(0);
        Bitmap icon = ((BitmapDrawable) films.getDrawable()).getBitmap();
        // The centre pixel of Films' icon is the pack's red, 0xFFE53935.
        assertEquals(0xFFE53935, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void rowSizeShowsItsChoicesAsPicturesTheOneInUseMarked() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.row_size);
        ViewGroup list = activity.findViewById(R.id.settingsList);
        View row = activity.findViewById(R.string.row_size);
        // The pictures of the choices sit in the list right after the row.
        ViewGroup pictures = (ViewGroup) list.getChildAt(list.indexOfChild(row) + 1);
        IndicatorDrawable standard = (IndicatorDrawable) ((ImageView) ((ViewGroup) pictures.getChildAt(0)).getChildAt(0)).getDrawable();
        IndicatorDrawable large = (IndicatorDrawable) ((ImageView) ((ViewGroup) pictures.getChildAt(1)).getChildAt(0)).getDrawable();
        assertEquals("size", standard.label);
        // At first the standard picture is marked and focused and the large one is not.
        assertTrue(standard.selected && standard.focused && !large.selected);
        // OK makes the row size "large".
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("large", activity.getRowSize());
        // The pictures are looked up again from the row's current position before the large one is
        // checked.
        pictures = (ViewGroup) list.getChildAt(list.indexOfChild(activity.findViewById(R.string.row_size)) + 1);
        assertTrue(((IndicatorDrawable) ((ImageView) ((ViewGroup) pictures.getChildAt(1)).getChildAt(0)).getDrawable()).selected);
        // Away from the row, the marked choice dims.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // With focus moved off the row, the marked picture is no longer drawn as focused.
        assertFalse(((IndicatorDrawable) ((ImageView) ((ViewGroup) pictures.getChildAt(1)).getChildAt(0)).getDrawable()).focused);
    }

    @Test
    public void notificationShowsInTheIslandUntilItsTimeRunsOut() throws Exception {
        MainActivity activity = startWithApps();
        // Starts from a clean alert state so earlier alerts do not interfere.
        Appearance.resetAlerts(activity);
        // Alerts stay on the island for 300 ms.
        activity.getPrefs().edit().putLong("isl_alert_ms", 300L).apply();
        // The notification listener service that passes posted notifications to the island.
        MediaListener listener = Robolectric.setupService(MediaListener.class);
        Notification posted = new Notification.Builder(activity, "news").setContentTitle("Rain tonight").setContentText("Bring a coat")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // Built here, the notification names Plume as its app; the news app's own names itself.
        posted.extras.remove("android.appInfo");
        // Posted as if by the news app, notification id 7.
        listener.onNotificationPosted(new StatusBarNotification("com.example.news", "com.example.news", 7, null, 10001, 0, posted,
                Process.myUserHandle(), null, System.currentTimeMillis()), null);
        // Idling lets the listener's work reach the activity.
        ShadowLooper.idleMainLooper();
        View cue = activity.findViewById(R.id.cue);
        assertEquals(View.VISIBLE, cue.getVisibility());
        PackageManager packages = activity.getPackageManager();
        // Closed, the island shows the alert's title and its text on one line.
        assertTrue(((TextView) activity.findViewById(R.id.cueTitle)).getText().toString()
                .startsWith(packages.getApplicationLabel(packages.getApplicationInfo("com.example.news", 0)) + " "));

        // 400 ms of real time and one second of looper time both pass the 300 ms alert time.
        Thread.sleep(400);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, cue.getVisibility());

        // With the privacy row set to hidden, an alert no longer shows.
        activity.showSettingsPage(R.string.isl_privacy);
        // OK on the privacy row stores its first choice, hidden.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("hidden", activity.getPrefs().getString("isl_alert_privacy", null));
        // A new id, 8, makes it a separate notification.
        listener.onNotificationPosted(new StatusBarNotification("com.example.news", "com.example.news", 8, null, 10001, 0, posted,
                Process.myUserHandle(), null, System.currentTimeMillis()), null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, cue.getVisibility());

        // Nor with the island turned off.
        activity.getPrefs().edit().remove("isl_alert_privacy").apply();
        activity.showSettingsPage(R.string.isl_on);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        listener.onNotificationPosted(new StatusBarNotification("com.example.news", "com.example.news", 9, null, 10001, 0, posted,
                Process.myUserHandle(), null, System.currentTimeMillis()), null);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getPrefs().getBoolean("isl_on", true));
        assertEquals(View.GONE, cue.getVisibility());
    }

    @Test
    public void timerCountsDownOnTheIslandAndTheStopwatchCountsUp() throws Exception {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.isl_timers);
        // OK and OK start the first timer, one minute; the panel closes.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        TextView title = activity.findViewById(R.id.cueTitle);
        TextView text = activity.findViewById(R.id.cueArtist);
        assertEquals(View.GONE, activity.getPanelView().getVisibility());
        assertEquals("1:00", title.getText().toString());
        assertEquals("Timer", text.getText().toString());
        // As the clock moves on (the island reads the wall clock, which tests cannot advance).
        long now = System.currentTimeMillis();
        // The timer ends 30.5 s from now, which reads 0:31.
        activity.getPrefs().edit().putLong("isl_t_end", now + 30500L).apply();
        activity.getIslandPanel().refresh();
        assertEquals("0:31", title.getText().toString());
        // At its end the TV's alarm rings (IslandAlarm), and the island says that time is up.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(IslandAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // With the end 1 s past, sending the alarm makes the island say Time is up.
        activity.getPrefs().edit().putLong("isl_t_end", now - 1000L).apply();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("Time is up", text.getText().toString());
        // 61 s past its end the timer clears its state and the island hides.
        activity.getPrefs().edit().putLong("isl_t_end", now - 61000L).apply();
        activity.getIslandPanel().refresh();
        assertEquals(View.GONE, activity.findViewById(R.id.cue).getVisibility());
        assertFalse(activity.getPrefs().contains("isl_t_state"));

        activity.showSettingsPage(R.string.isl_timers);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Four Downs reach the stopwatch row.
        for (int i = 0; i < 4; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Stopwatch", text.getText().toString());
        // A base 5.2 s back reads 0:05.
        activity.getPrefs().edit().putLong("isl_w_base", System.currentTimeMillis() - 5200L).apply();
        activity.getIslandPanel().refresh();
        assertEquals("0:05", title.getText().toString());

        // Open, the island pauses and stops the stopwatch.
        View cue = activity.findViewById(R.id.cue);
        cue.requestFocus();
        ShadowLooper.idleMainLooper();
        // OK on the focused island pauses the stopwatch: its state becomes 2 and the first button
        // reads Resume.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, activity.getPrefs().getInt("isl_w_state", 0));
        assertEquals("Resume", ((TextView) ((ViewGroup) activity.findViewById(R.id.cueActions)).getChildAt(0)).getText().toString());
        // Right and OK take the second button, which stops the stopwatch, removes its state and
        // hides the island.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.getPrefs().contains("isl_w_state"));
        assertEquals(View.GONE, cue.getVisibility());

        // A custom timer takes its minutes from a field, and the menu closes.
        activity.showSettingsPage(R.string.isl_timers);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Five Downs reach the custom timer row, which opens a dialog with the minutes field
        // focused.
        for (int i = 0; i < 5; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        android.widget.EditText field = (android.widget.EditText) ShadowDialog.getLatestDialog().getWindow().getDecorView().findFocus();
        // Text that is not a number sets the field's error and starts no timer.
        field.setText("soon");
        PlumeRunner.press(activity, KeyEvent.KEYCODE_ENTER);
        assertEquals("Minutes", String.valueOf(field.getError()));
        assertFalse(activity.getPrefs().contains("isl_t_state"));
        field.setText("25");
        PlumeRunner.press(activity, KeyEvent.KEYCODE_ENTER);
        // 25 minutes is 25 x 60000 = 1500000 ms.
        assertEquals(1500000L, activity.getPrefs().getLong("isl_t_left", 0L));
        assertEquals(View.GONE, activity.getPanelView().getVisibility());
        assertEquals("25:00", title.getText().toString());
    }

    @Test
    public void focusedIslandOpensAndOkRunsTheChosenButton() throws Exception {
        MainActivity activity = startWithApps();
        Appearance.resetAlerts(activity);
        MediaListener listener = Robolectric.setupService(MediaListener.class);
        // A content intent gives the alert its Open button.
        Notification posted = new Notification.Builder(activity, "news").setContentTitle("Rain tonight")
                .setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE))
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        listener.onNotificationPosted(new StatusBarNotification("com.example.news", "com.example.news", 7, null, 10001, 0, posted,
                Process.myUserHandle(), null, System.currentTimeMillis()), null);
        ShadowLooper.idleMainLooper();
        View cue = activity.findViewById(R.id.cue);
        // Focus on the island opens it and shows its buttons.
        cue.requestFocus();
        ShadowLooper.idleMainLooper();
        ViewGroup buttons = activity.findViewById(R.id.cueActions);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals("Open", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("Dismiss", ((TextView) buttons.getChildAt(1)).getText().toString());

        // Right moves between the buttons while the island keeps focus.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(cue.isFocused());
        // OK on Dismiss hides the island within a second.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, cue.getVisibility());
    }

    @Test
    public void playingMediaShowsOnTheIslandWithWhereItIs() {
        MainActivity activity = start();
        // A controller on a new session, which the session manager is then told about.
        MediaController controller = new MediaController(activity, new MediaSession(activity, "music").getSessionToken());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Blue in Green")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Miles Davis").putLong(MediaMetadata.METADATA_KEY_DURATION, 200000L).build());
        // Paused 50000 ms into a 200000 ms track, so the bar's fraction is 50000 / 200000 = 0.25.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 50000L, 1.0f).build());
        shadowOf(activity.getSystemService(MediaSessionManager.class)).addController(controller);
        // refreshSessions reads the controllers that the session manager reports.
        activity.getIslandPanel().refreshSessions(activity);
        // The island's title line joins title and artist with a space.
        assertEquals("Blue in Green Miles Davis", ((TextView) activity.findViewById(R.id.cueTitle)).getText().toString());
        assertEquals("Miles Davis", ((TextView) activity.findViewById(R.id.cueArtist)).getText().toString());
        assertEquals(0.25f, ((CueBar) activity.findViewById(R.id.cueProgress)).getFraction(), 0.001f);
        assertEquals(NotificationType.MEDIA_PAUSED, activity.getIslandPanel().currentItem.owner);
    }

    @Test
    public void networkDebuggingStandsInForAMissingNotificationAccessScreen() throws Exception {
        MainActivity activity = start();
        // checkActivities makes starting an activity that nothing resolves fail, so the
        // notification access screen counts as missing and the debugging dialog shows.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.showSettingsPage(R.string.isl_access);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) box.getChildAt(0);
        assertEquals(activity.getString(R.string.isl_adb_title), title.getText().toString());
        // On this TV: its own debugging, which is off here, so the connection fails.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.waitUntil(() -> activity.getString(R.string.isl_adb_failed).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.isl_adb_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Cancel closes the waiting dialog. With the TV's debugging on, the TV allows Plume's key
        // and runs its commands.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The daemon is closed when the block ends.
        try (AdbDaemon adbd = AdbDaemon.start(activity)) {
            // Two OKs connect through the running daemon; the test waits until the waiting dialog
            // is gone.
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            PlumeRunner.waitUntil(() -> activity.dialog == null);
        }
        box = (ViewGroup) ((ViewGroup) activity.dialog2.findViewById(android.R.id.content)).getChildAt(0);
        // The result dialog's second line reports success.
        assertEquals(activity.getString(R.string.isl_adb_done), ((TextView) box.getChildAt(1)).getText().toString());
        assertTrue(activity.isNotificationAccessGranted() && Settings.canDrawOverlays(activity));
    }

    @Test
    public void screensaverStepsThroughThePaintingsAndAnyOtherKeyGoesHome() throws Exception {
        // The system opens the dream's window before it attaches the dream.
        GalleryDream dream = Robolectric.buildService(GalleryDream.class).create().get();
        // A PhoneWindow set into DreamService's private mWindow by reflection stands for the
        // window the system would give the dream.
        PhoneWindow window = new PhoneWindow(dream);
        window.setWindowManager(dream.getSystemService(WindowManager.class), null, "dream");
        window.setCallback(dream);
        Field dreamWindow = DreamService.class.getDeclaredField("mWindow");
        dreamWindow.setAccessible(true);
        dreamWindow.set(dream, window);
        // Adding the decor view lets onAttachedToWindow find the window's content view.
        window.getWindowManager().addView(window.getDecorView(), window.getAttributes());
        dream.onAttachedToWindow();
        assertEquals(window.findViewById(android.R.id.content), dream.playback.surface.getParent());

        // Left from the first painting goes round to the last, and right comes back.
        SlideshowRenderer paintings = dream.playback.fallbackPlayer;
        paintings.index = 0;
        // Left from index 0 wraps to the last painting, and Right wraps back to 0.
        dream.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(paintings.items.size() - 1, paintings.index);
        dream.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(0, paintings.index);
        // A key other than the arrows starts MainActivity as home and stops the dream.
        dream.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent home = shadowOf(dream).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME) && shadowOf(dream).isStoppedBySelf());
    }

    @Test
    public void screensaverShowsAPhotoFolderChosenAmongTheTvsFolders() throws Exception {
        TvPhotos.install(RuntimeEnvironment.getApplication());
        MainActivity activity = start();
        activity.showSettingsPage(R.string.screensaver_shows);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The folders load in the background; choosing Holidays sets the row's value.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("A photo folder").performClick();
        PlumeRunner.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Holidays") != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Holidays").performClick();
        assertEquals("Holidays", rowValue(activity, R.string.screensaver_shows));
        // The gallery shows the folder's three photos.
        ActivityController<GalleryPreview> shown = Robolectric.buildActivity(GalleryPreview.class).setup();
        assertEquals(3, shown.get().playback.fallbackPlayer.items.size());
        // Pausing, stopping and destroying takes the preview through its teardown callbacks.
        shown.pause().stop().destroy();
    }

    @Test
    public void folderPhotoChangesKeepsTheIntervalChosenAndBackFindsItsRow() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.section_wallpaper);
        ViewGroup list = activity.findViewById(R.id.settingsList);
        list.findViewWithTag("Folder photo changes").performClick();
        // Every hour is stored as 60 minutes, and the row that opened the dialog regains focus
        // with the new value.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Every hour").performClick();
        assertEquals(60, activity.getWallpaperInterval());
        View row = list.findViewWithTag("Folder photo changes");
        assertTrue(row.isFocused());
        assertEquals("Every hour", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
    }

    @Test
    public void backFromAWallpaperPageFindsTheRowThatOpenedIt() throws Exception {
        TvPhotos.install(RuntimeEnvironment.getApplication());
        MainActivity activity = start();
        activity.showSettingsPage(R.string.section_wallpaper);
        ViewGroup list = activity.findViewById(R.id.settingsList);
        for (String page : new String[]{"My photos", "Videos", "Built-in", "Automatic", "Show artwork"}) {
            list.findViewWithTag(page).performClick();
            // Some pages load in the background, so the test waits until the title is no longer
            // Wallpaper.
            PlumeRunner.waitUntil(() -> !"Wallpaper".equals(((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString()));
            PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
            // The page name is the failure message.
            assertTrue(page, list.findViewWithTag(page).isFocused());
        }
    }

    @Test
    public void wallpaperSourcesTellHowManyProgramsEachAppGivesAndTurnOffAndOn() throws Exception {
        MainActivity activity = startWithApps();
        activity.showSettingsPage(R.string.section_wallpaper);
        ViewGroup list = activity.findViewById(R.id.settingsList);
        list.findViewWithTag("Wallpaper sources").performClick();
        PlumeRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup films = ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Films");
        // The middle dot separates the on/off state from how many of the app's programs are
        // usable.
        assertEquals("On \u00b7 2 of 2 usable", ((TextView) films.getChildAt(1)).getText().toString());
        // A click toggles Films off; the dialog is shown again with the new state.
        films.performClick();
        PlumeRunner.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        films = ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Films");
        assertEquals("Off \u00b7 2 of 2 usable", ((TextView) films.getChildAt(1)).getText().toString());
        // Turning a source off writes the same cw_off set as the continue-watching app setting.
        assertEquals(Collections.singleton("com.example.films"), activity.getPrefs().getStringSet("cw_off", null));
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(list.findViewWithTag("Wallpaper sources").isFocused());
    }

    @Test
    public void automaticWallpaperIsPreviewedAndItsPageComesBackOnIt() throws Exception {
        TvPhotos.install(RuntimeEnvironment.getApplication());
        MainActivity activity = start();
        activity.showSettingsPage(R.string.section_wallpaper);
        ViewGroup list = activity.findViewById(R.id.settingsList);
        list.findViewWithTag("Automatic").performClick();
        PlumeRunner.waitUntil(() -> list.findViewWithTag("Holidays") != null);
        list.findViewWithTag("Holidays").performClick();
        // Choosing a folder sets the wallpaper of the current theme.
        assertEquals("folder:1001:Holidays", activity.getWallpaperPref(activity.darkTheme));
        // The panel is hidden while the wallpaper is previewed.
        assertEquals(View.GONE, activity.getPanelView().getVisibility());
        // Done brings back the page with Holidays focused and marked with a check.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Done").performClick();
        PlumeRunner.waitUntil(() -> list.findViewWithTag("Holidays") != null && list.findViewWithTag("Holidays").isFocused());
        assertEquals("\u2713", ((TextView) ((ViewGroup) list.findViewWithTag("Holidays")).getChildAt(1)).getText().toString());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(list.findViewWithTag("Automatic").isFocused());
    }

    @Test
    public void homeButtonRowTurnsTheOverrideServiceOnAndOff() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.home_button);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Without WRITE_SECURE_SETTINGS, OK opens the accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        // With the permission, OK turns the override on and the next OK turns it off, the row's
        // value following.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.isHomeOverrideEnabled());
        TextView value = (TextView) ((ViewGroup) activity.findViewById(R.string.home_button)).getChildAt(1);
        assertEquals("On", value.getText().toString());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.isHomeOverrideEnabled());
        assertEquals("Off", value.getText().toString());
    }

    @Test
    public void rainAlertsTellWhenTheRainComes() {
        MainActivity activity = start();
        // A location must be set for the weather alerts.
        activity.getPrefs().edit().putFloat("geo_lat", 51.5f).putFloat("geo_lon", -0.1f).putString("geo_city", "London").apply();
        activity.showSettingsPage(R.string.isl_wx_rain);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.getPrefs().getBoolean("isl_wx_rain", false));

        long now = System.currentTimeMillis();
        // Three 15-minute steps with rain only in the third, at now + 1,800,000 ms, give "Rain in
        // 30 min".
        WeatherService.weatherData = new WeatherData(now, false, 51.5f, -0.1f, Arrays.asList(now, now + 900000L, now + 1800000L),
                Arrays.asList(0.0, 0.0, 1.2), Arrays.asList(0.0, 0.0, 0.0), Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        activity.getIslandPanel().refresh();
        assertEquals("Rain in 30 min", ((TextView) activity.findViewById(R.id.cueTitle)).getText().toString());
        assertEquals("London", ((TextView) activity.findViewById(R.id.cueArtist)).getText().toString());
        // weatherData is static, so the test sets it back to null.
        WeatherService.weatherData = null;
    }

    @Test
    public void helpLineTellsWhenTheAutoThemeTurnsAndWhatNeedsAPlace() {
        MainActivity activity = start();
        activity.getPrefs().edit().putString("theme", "auto").apply();
        activity.showSettingsPage(R.string.theme);
        TextView help = activity.findViewById(R.id.settingsHelp);
        // \s stands for the one whitespace character between the time and AM or PM.
        assertTrue(help.getText().toString().matches("Light from 7:00\\sAM, dark from 7:00\\sPM"));

        activity.showSettingsPage(R.string.weather);
        // Without a location, the weather page's help asks for one.
        assertEquals("Set a weather location first", help.getText().toString());
        activity.getPrefs().edit().putFloat("geo_lat", 51.5f).putFloat("geo_lon", -0.1f).apply();
        activity.showSettingsPage(R.string.weather_units);
        // With a location set, the help line is hidden once Up moves focus.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void rowNameTypedNamesTheContinueWatchingRowUntilAutomaticIsChosen() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.row_name);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        android.widget.EditText field = (android.widget.EditText) ShadowDialog.getLatestDialog().getCurrentFocus();
        field.setText("Tonight");
        // Done on the field names the row Tonight.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Tonight", activity.watchTitle.getText().toString());
        assertEquals("Tonight", rowValue(activity, R.string.row_name));

        // Down from the field (the first press takes the cursor to the end of the name), Automatic
        // names the row by its source again.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.getPrefs().contains("row_name"));
        assertEquals("Continue watching", activity.watchTitle.getText().toString());
        assertEquals("Automatic", rowValue(activity, R.string.row_name));
    }

    @Test
    public void tvSourcesListTheHdmiInputsAndPutOneInTheAppRow() throws Exception {
        TvInputs.install();
        // Written to the "home" preferences before start, so the top bar has a TV sources button.
        RuntimeEnvironment.getApplication().getSharedPreferences("home", 0).edit().putString("top_bar", "sources,plume").apply();
        MainActivity activity = startWithApps();
        // The top bar's TV sources button opens the page.
        activity.findViewById((Integer) activity.buildSourceList(Collections.singletonList("sources")).get(0)).performClick();
        ViewGroup list = activity.findViewById(R.id.settingsList);
        // By name, with what the TV says of each, then a line on what a long press does.
        assertEquals(3, list.getChildCount());
        assertEquals("HDMI 2", list.getChildAt(0).getTag());
        assertEquals("PlayStation", list.getChildAt(1).getTag());
        // The row's first child holds the name and status lines as its child 1; HDMI 2's status is
        // No signal.
        ViewGroup lines = (ViewGroup) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertEquals("No signal", ((TextView) lines.getChildAt(1)).getText().toString());

        // A long press on PlayStation puts it first in the app row; the page keeps its focus.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        list.getChildAt(1).performLongClick();
        // Pinned inputs are stored as "hdmi:" and the input id.
        assertEquals(Collections.singleton("hdmi:com.example.tv/.HdmiInputService/HW1"), activity.getPinnedInputs());
        // The pinned input's entry comes first in the sorted app list, with its name in
        // packageName.
        assertEquals("PlayStation", ((LazyIconEntry) activity.sortedItems().get(0)).packageName);
        assertTrue(list.getChildAt(1).isFocused());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // OK opens the input's passthrough URI, with the slashes of its id encoded as %2F.
        assertEquals("content://android.media.tv/passthrough/com.example.tv%2F.HdmiInputService%2FHW1",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Something plugged into HDMI 2: the TV tells Plume (Navigator), which loads the inputs again.
        TvInputs.setConnected("com.example.tv/.HdmiInputService/HW2", true);
        // Waits until the reloaded list's entry at index 1 is not pinned.
        PlumeRunner.waitUntil(() -> !((LazyIconEntry) activity.favoriteList.get(1)).pinned);
        activity.showSettingsPage(R.string.tv_sources);
        // Once connected, HDMI 2's lines hold only its name.
        assertEquals(1, ((ViewGroup) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(1)).getChildCount());
    }

    @Test
    public void glassRowStepsThroughTheGlassLooks() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.glass);
        TextView value = (TextView) ((ViewGroup) activity.findViewById(R.string.glass)).getChildAt(1);
        // Frosted is the default glass look.
        assertEquals("Frosted", value.getText().toString());
        // Each OK steps the look: clear, then off.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("clear", activity.getPrefs().getString("glass_style", null));
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("off", activity.getPrefs().getString("glass_style", null));
        assertEquals("Off", rowValue(activity, R.string.glass));
        assertFalse(activity.hasSignedIn());
    }

    @Test
    public void idleIslandAndHiddenRowSwitchesStepThroughTheirValues() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.isl_idle);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The first OK turns the idle island off (0 ms), the second sets one minute, 60000 ms.
        assertEquals(0L, activity.getPrefs().getLong("isl_idle", -1L));
        assertEquals("Off", rowValue(activity, R.string.isl_idle));
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(60000L, activity.getPrefs().getLong("isl_idle", -1L));

        activity.showSettingsPage(R.string.apps_when_hidden);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // OK on the hidden-row switch turns it on.
        assertTrue(activity.getRowDrop());
        assertEquals("On", rowValue(activity, R.string.apps_when_hidden));
        activity.showSettingsPage(R.string.show_icons);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.getPrefs().getBoolean("cw_colour", false));
    }

    @Test
    public void alertAppsChecklistStoresTheAppsTurnedOff() {
        MainActivity activity = start();
        // The apps seen sending alerts are the ones the checklist offers.
        activity.getPrefs().edit().putStringSet("isl_alert_seen", new HashSet<>(Arrays.asList("com.example.news", "com.example.films"))).apply();
        activity.showSettingsPage(R.string.isl_alert_apps);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

        Dialog checklist = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) checklist.findViewById(android.R.id.content);
        ViewGroup rows = (ViewGroup) box.getChildAt(0);
        // Row 0 comes before the apps; row 1 is Films.
        ViewGroup first = (ViewGroup) rows.getChildAt(1);
        assertEquals("com.example.films", first.getTag());
        assertEquals("On", ((TextView) first.getChildAt(1)).getText().toString());

        // OK turns Films off; the rebuilt checklist shows Off and keeps Films focused.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Collections.singleton("com.example.films"), activity.getPrefs().getStringSet("isl_alert_off", null));
        ViewGroup rebuilt = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("Off", ((TextView) rebuilt.getChildAt(1)).getText().toString());
        assertTrue(rebuilt.isFocused());
    }

    @Test
    public void lockLayoutNeedsTheSamePinTwiceAndKeepsOnlyItsHash() {
        MainActivity activity = start();
        activity.showSettingsPage(R.string.lock_layout);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        typePin(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        // A different second PIN stores nothing and the dialog stays open.
        typePin(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_5);
        assertFalse(activity.getPrefs().contains("lock_pin"));
        assertTrue(activity.dialog2.isShowing());

        typePin(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        // The same PIN twice stores a hash that does not contain the digits, closes the dialog and
        // turns the row on.
        typePin(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        String stored = activity.getPrefs().getString("lock_pin", null);
        assertTrue(stored != null && !stored.contains("1234"));
        assertFalse(activity.dialog2.isShowing());
        assertEquals("On", rowValue(activity, R.string.lock_layout));
    }

    /**
     * Presses each key in order.
     */
    private static void typePin(MainActivity activity, int... keys) {
        for (int key : keys) {
            PlumeRunner.press(activity, key);
        }
    }
}
