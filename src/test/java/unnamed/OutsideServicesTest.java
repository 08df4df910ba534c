/*
 * Checks how Plume fetches from outside services and shows the results: the daily wallpaper,
 * weather, sports scores, place search, the update check and release download, pictures and videos
 * sent from a phone, and TMDB backdrops and browsing. StubServer answers every fetch and is
 * started before each test. Most tests start Plume through PlumeRunner.start and then call
 * awaitWorker or wait for "upd_told", so the start's update check is over before they walk the
 * settings pages with PlumeRunner.press. Fetches run off the main thread and post their results
 * back. For that reason each check on a result comes after a polling loop that sleeps in real time
 * and idles the main looper, usually PlumeRunner.waitUntil. Preferences, files and the static
 * WeatherService.weatherData are the state these tests read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import dev.plume.GalleryPreview;
import dev.plume.MainActivity;
import dev.plume.MainActivityTest;
import dev.plume.PlumeRunner;
import dev.plume.R;
import dev.plume.stubs.InstalledApps;
import dev.plume.stubs.StubServer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The fetches of the top bar, wallpaper, posters, place search and update check, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {
    /**
     * A 32-character key that the stub server accepts, whereas 32 f's are refused (see the last
     * test); tests write it as the saved key, send it as the phone's key, or pass it straight to
     * TmdbApi.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";

    /**
     * Runs before every test, so even the tests that call the service classes directly, with no
     * activity, get their answers from the stub.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureOfTheDayBecomesTheWallpaper() throws Exception {
        // Built without PlumeRunner.start, so touch mode is left as Robolectric sets it; only the
        // wallpaper matters here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 100 times. Each pass sleeps 50 ms of real time for the download thread and
        // moves the main looper's clock on by 100 ms for posted work and animations, so the wait
        // gives up after about five seconds.
        for (int wait = 0; wait < 100 && !activity.isWallpaperShown(); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isWallpaperShown());
        // The glass hue is kept and the glass blur is made only once a picture has actually been
        // shown, so these two checks confirm that the downloaded image was used.
        assertTrue(activity.getPrefs().contains("glass_hue"));
        assertNotNull(activity.getGlass().blur);
    }

    @Test
    public void dailyPictureIsKeptUntilItsHashChanges() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no known hash, the picture is always downloaded and its hash returned.
        String hash = BingWallpaper.downloadDailyImage(context, null);
        assertNotNull(hash);
        assertTrue(BingWallpaper.getImageFile(context).length() > 0);
        // Passing back the hash just returned means the day's picture is unchanged, so null comes
        // back and the file is kept as it is.
        assertNull(BingWallpaper.downloadDailyImage(context, hash));
    }

    @Test
    public void forecastHasThreeHoursAndTwoDays() throws Exception {
        // The counts checked below are what the stub's forecast answer gives once parsed: two
        // daily entries and twelve hourly times.
        WeatherData weather = WeatherService.fetchWeather(51.5f, -0.13f, false);
        assertEquals(2, weather.dailyTimes.size());
        assertEquals(12, weather.times.size());
    }

    @Test
    public void scoreboardListsTodaysGames() {
        // The first league in SportsFeed.leagues is the one whose entries start with
        // "football|nfl|" in the sports tests below; the list is raw, hence the cast.
        List events = SportsFeed.fetchScoreboard((League) SportsFeed.leagues.get(0), System.currentTimeMillis());
        assertNotNull(events);
        assertFalse(events.isEmpty());
    }

    /**
     * The place search goes through the settings page, so results show up as rows tagged with the
     * place name and are then chosen with a click and Back.
     */
    @Test
    public void placeSearchFromTheWeatherPageListsThePlacesFound() throws Exception {
        // Installs the TV's apps before the start, as the app-row tests do.
        InstalledApps.install(RuntimeEnvironment.getApplication());
        MainActivity activity = PlumeRunner.start();
        // The update check of the start ends first.
        PlumeRunner.awaitWorker(activity);
        activity.showSettingsPage(R.string.weather_location);
        ViewGroup list = activity.findViewById(R.id.settingsList);
        // The search field is the first child of the page's first row.
        EditText search = (EditText) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        search.setText("lon");
        // The search action starts the lookup in the background; the rows appear later, hence the
        // loop below.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View london = null;
        // Polls until the row tagged "London" exists, at most 100 times 50 ms.
        for (int wait = 0; wait < 100 && london == null; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            london = list.findViewWithTag("London");
        }
        // A result row's second child holds the region line under the place name.
        assertEquals("England, United Kingdom", ((TextView) ((ViewGroup) london).getChildAt(1)).getText().toString());
        // Only places that match "lon" are listed, so the stub's other place has no row.
        assertNull(list.findViewWithTag("Paris"));
        // Down from the last place found keeps the focus in the menu.
        View last = list.getChildAt(list.getChildCount() - 1);
        // Focus must sit on the last row first. press only moves focus when no view handled the
        // key and focusSearch finds a next view, so the last row keeps focus only if Down leads
        // nowhere.
        last.requestFocus();
        // Down from the last place found must leave focus where it is, inside the menu.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(last.isFocused());

        // The place chosen is kept, and Back shows it on the Weather page's row.
        london.performClick();
        // Clicking a place saves its name under "geo_city" at once.
        assertEquals("London", activity.getPrefs().getString("geo_city", null));
        // Back is sent straight to onKeyDown rather than through the window, so no dialog or focus
        // search is involved.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Settings rows take the label's string resource as their view id, so the Weather page's
        // row is found by R.string.weather_location.
        View row = activity.findViewById(R.string.weather_location);
        assertTrue(row.isFocused());
        // The row's second child shows the place just saved.
        assertEquals("London", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
    }

    @Test
    public void weatherRowsShowTodaysTemperaturesBesideTheClockInTheUnitChosen() throws Exception {
        // The update check of the start is awaited first, so its page cannot replace the one
        // opened here.
        MainActivity activity = PlumeRunner.start();
        PlumeRunner.awaitWorker(activity);
        // A place, and the island's rain alerts off: the forecast is fetched for the weather alone.
        activity.getPrefs().edit().putFloat("geo_lat", 51.5f).putFloat("geo_lon", -0.1f).apply();
        // Kept before the page changes; the same view is polled later for visibility.
        TextView weather = activity.findViewById(R.id.weather);
        activity.showSettingsPage(R.string.weather);
        // The weather row starts Off because no "weather" preference is stored yet.
        assertEquals("Off", MainActivityTest.rowValue(activity, R.string.weather));
        // OK on the row turns weather on in Celsius, stored as "c".
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("c", activity.getPrefs().getString("weather", null));
        assertEquals("On", MainActivityTest.rowValue(activity, R.string.weather));
        // The forecast is fetched in the background; the temperatures appear only once it arrives.
        PlumeRunner.waitUntil(() -> weather.getVisibility() == View.VISIBLE);
        // Two whole numbers, either of which may be negative, such as "-3° / 7°".
        assertTrue(weather.getText().toString().matches("-?\\d+° / -?\\d+°"));

        // The unit moves to Fahrenheit, kept both as the unit and as the weather shown.
        activity.showSettingsPage(R.string.weather_units);
        // OK on the units row moves Celsius to Fahrenheit, and the "weather" value follows to "f".
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("f", activity.getPrefs().getString("weather", null));
        assertEquals("°F", MainActivityTest.rowValue(activity, R.string.weather_units));

        // Turned off, the temperatures go and the unit stays for the next time.
        activity.showSettingsPage(R.string.weather);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Off is stored as "off". The unit goes to "wx_unit", so a later On can bring Fahrenheit
        // back.
        assertEquals("off", activity.getPrefs().getString("weather", null));
        assertEquals("f", activity.getPrefs().getString("wx_unit", null));
        assertEquals(View.GONE, weather.getVisibility());
        // Clears the static forecast this test left behind, so later tests start without it.
        WeatherService.weatherData = null;
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void testScreensaverShowsThePaintingsInTurnUntilAnotherKey() throws Exception {
        // Needs the TV-sized screen for the gallery preview.
        MainActivity activity = PlumeRunner.start();
        // The update check of the start ends first.
        PlumeRunner.awaitWorker(activity);
        // OK opens the choices, Up moves to Paintings, OK picks it. The row's value is then polled
        // until it reads "Paintings", because the change can finish after the key.
        activity.showSettingsPage(R.string.screensaver_shows);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.waitUntil(() -> MainActivityTest.rowValue(activity, R.string.screensaver_shows).equals("Paintings"));
        // OK on Test screensaver asks for GalleryPreview; the test builds that activity from the
        // recorded intent itself, as PlumeRunner.follow does.
        activity.showSettingsPage(R.string.test_screensaver);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ActivityController<GalleryPreview> shown = Robolectric.buildActivity(GalleryPreview.class, shadowOf(activity).getNextStartedActivity()).setup();
        GalleryPreview gallery = shown.get();
        // The paintings come through the preview playback's fallbackPlayer; its current, index and
        // items are read directly.
        SlideshowRenderer paintings = gallery.playback.fallbackPlayer;
        // Waits until the first painting has loaded, at most about five seconds.
        PlumeRunner.waitUntil(() -> paintings.current != null);
        int first = paintings.index;
        PlumeRunner.press(gallery, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right steps to the next painting and wraps at the end; with five paintings, index 4 goes
        // to 0.
        assertEquals((first + 1) % paintings.items.size(), paintings.index);
        PlumeRunner.press(gallery, KeyEvent.KEYCODE_BACK);
        // Back finishes the preview. Because the test built the activity, it has to end the
        // lifecycle itself on the next line.
        assertTrue(gallery.isFinishing());
        // Closed, it ends its drawing.
        shown.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appPictureSentFromAPhoneShowsOnTheAppsTileUntilRemoved() throws Exception {
        // The app row needs the installed apps; the first tile is Films, package
        // com.example.films.
        InstalledApps.install(RuntimeEnvironment.getApplication());
        MainActivity activity = PlumeRunner.start();
        // Waits until all four tiles exist and the first one has focus, so the held key goes to
        // Films.
        PlumeRunner.waitUntil(() -> activity.appRow.getChildCount() == 4 && activity.appRow.getChildAt(0).isFocused());
        // A long press on Films, its App picture, an icon from the phone.
        PlumeRunner.hold(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Menu entries are found by their tag, which is their label.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("App picture").performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Icon from your phone").performClick();
        // In the upload dialog, the content's first child holds the rows as its second child. The
        // first row's second child shows the upload address, which the phone would post to.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String url = ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString();
        // The picture is one colour, 0xFF3366CC, so the tile's centre pixel shows whether it was
        // taken.
        assertEquals(200, sendPicture(url, 64, 64, Bitmap.CompressFormat.PNG, "image/png"));
        // Saving and decoding the upload happen in the background, so the colour is polled.
        PlumeRunner.waitUntil(() -> tileColour(activity) == 0xFF3366CC);
        assertEquals(0xFF3366CC, tileColour(activity));

        // Done brings the picture's menu back, where Remove takes it off.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(activity.uploadServer);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Remove the picture").performClick();
        // Remove deletes the stored picture file for the Films package.
        assertFalse(PictureFiles.pictureFile(activity, "com.example.films", false).exists());
        assertFalse(tileColour(activity) == 0xFF3366CC);
    }

    /** Sends a picture of one colour, width by height, to an upload page as a phone does; the answer's status. */
    private static int sendPicture(String url, int width, int height, Bitmap.CompressFormat format, String type) throws IOException {
        // ARGB_8888 keeps the colour exact before compression.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Opaque, so after PNG or JPEG the centre pixel read by tileColour can still equal it.
        picture.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Quality 90 affects JPEG only; PNG is lossless and ignores it.
        picture.compress(format, 90, bytes);
        // A plain POST whose body is the whole image, with the given content type, as the upload
        // page expects from a phone.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", type);
        post.getOutputStream().write(bytes.toByteArray());
        // Reading the response code sends the request and waits for the server's status.
        return post.getResponseCode();
    }

    /** The colour in the middle of the first app tile's picture. */
    private static int tileColour(MainActivity activity) {
        // The tile holds a frame, and inside it the ImageView with the app picture.
        ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) activity.appRow.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Draws the tile's drawable into a 32 by 32 bitmap, so scaling does not matter: with a
        // picture of one colour, the centre pixel (16, 16) is that colour.
        Bitmap shown = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        icon.getDrawable().setBounds(0, 0, 32, 32);
        icon.getDrawable().draw(new Canvas(shown));
        return shown.getPixel(16, 16);
    }

    @Test
    public void startLooksForANewerReleaseAndTellsItOnce() throws Exception {
        // Built directly; the start's update check runs on the worker and awaitWorker waits for it
        // and for what it posts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlumeRunner.awaitWorker(activity);
        // The stub offers 1.4.0. It is kept as "upd_ver" and, once the toast has told it, also as
        // "upd_told".
        assertEquals("1.4.0", activity.getPrefs().getString("upd_ver", null));
        assertEquals("1.4.0", activity.getPrefs().getString("upd_told", null));
        assertEquals("Update 1.4.0 available", ShadowToast.getTextOfLatestToast());
        // 1.4.0 is newer than this version, 1.3.0 (see the What's new test), so it is returned.
        assertEquals("1.4.0", activity.fetchLatestVersion());

        // Told once: the next check says nothing, and a release no newer than this one is none.
        ShadowToast.reset();
        // Another check for the same release must stay quiet, because "upd_told" already holds it.
        activity.checkForUpdates(false);
        PlumeRunner.awaitWorker(activity);
        assertEquals(0, ShadowToast.shownToastCount());
        activity.getPrefs().edit().putString("upd_ver", "1.3.0").apply();
        // A stored release equal to this version counts as none, so null comes back.
        assertNull(activity.fetchLatestVersion());
        activity.getPrefs().edit().putString("upd_ver", "1.10").apply();
        // Versions compare part by part as numbers: 1.10 has 10 > 3 in its second part, so it is
        // newer than 1.3.0, though as text "1.10" would sort before "1.3.0".
        assertEquals("1.10", activity.fetchLatestVersion());
    }

    @Test
    public void whatsNewShowsTheNotesOfThisVersionsRelease() throws Exception {
        MainActivity activity = PlumeRunner.start();
        activity.showSettingsPage(R.string.whats_new);
        // OK on What's new fetches the release notes on the worker; awaitWorker lets that fetch
        // end and the dialog fill in.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.awaitWorker(activity);
        // The dialog's box holds the title first and then a group whose first child is the notes
        // text.
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("What's new in 1.3.0", ((TextView) box.getChildAt(0)).getText().toString());
        assertEquals("Sports scores on the island.", ((TextView) ((ViewGroup) box.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void newerReleaseIsDownloadedForThePackageInstaller() throws Exception {
        // The controller is kept so the installer's answer can later come in as a new intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PlumeRunner.awaitWorker(activity);
        // Without permission to request installs, the download would not go on to the package
        // installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.showSettingsPage(R.string.install_update);
        activity.findViewById(R.string.install_update).performClick();
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        // Waits until a session exists or the update has stopped with isScrolling false, whichever
        // comes first, at most about five seconds.
        PlumeRunner.waitUntil(() -> !(activity.isScrolling && installer.getAllSessions().isEmpty()));
        // The downloaded release is written into an installer session for Plume's own package.
        assertEquals("dev.plume", installer.getAllSessions().get(0).getAppPackageName());
        // isScrolling stays true while the installer has not answered.
        assertTrue(activity.isScrolling);

        // The installer's answer ends the update.
        controller.newIntent(new Intent("dev.plume.UPDATE_STATUS").putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        assertFalse(activity.isScrolling);
    }

    /** Starts Plume once its update check is done, and opens the Island page's sports menu. */
    private static MainActivity openSportsMenu() throws Exception {
        // Each sports test starts from the menu this helper opens: the Island page's sports
        // choice, with focus on its first row.
        MainActivity activity = PlumeRunner.start();
        PlumeRunner.awaitWorker(activity);
        activity.showSettingsPage(R.string.isl_games);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        return activity;
    }

    @Test
    public void teamFollowedFromTheIslandSettingsBringsItsGameToTheIsland() throws Exception {
        // The sports menu's Teams row, the first league.
        MainActivity activity = openSportsMenu();
        // OK opens Teams, OK picks the first league, and the worker loads its teams; the last OK
        // follows the first team.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.awaitWorker(activity);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // A single team is stored, as a "sport|league|..." entry that begins with the NFL's pair.
        Set followed = activity.getPrefs().getStringSet("isl_teams", null);
        assertEquals(1, followed.size());
        assertTrue(followed.toString(), followed.iterator().next().toString().startsWith("football|nfl|"));

        View cue = activity.findViewById(R.id.cue);
        // The island's cue appears once the followed team's game has been fetched, so it is
        // polled.
        PlumeRunner.waitUntil(() -> cue.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cue.getVisibility());
        // The island's current item belongs to one of the SPORTS owners, which shows the team's
        // game reached the island.
        assertTrue(activity.getIslandPanel().currentItem.owner.name().startsWith("SPORTS"));
    }

    @Test
    public void teamsThatCouldNotBeLoadedAreAskedForAgain() throws Exception {
        // WNBA, whose teams the stand-in does not list; OK on the failure row asks again.
        MainActivity activity = openSportsMenu();
        // OK opens Teams; three Downs reach the WNBA league, which the stub lists no teams for.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 3; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        String failed = activity.getString(R.string.isl_teams_failed);
        // Runs twice. The first pass shows the failure row, and the second shows that OK on that
        // row asks again and fails again, leaving the failure row in focus.
        for (int i = 0; i < 2; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            PlumeRunner.awaitWorker(activity);
            TextView row = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().getCurrentFocus()).getChildAt(0);
            assertEquals(failed, row.getText().toString());
        }
        // Back closes the menu but not Plume itself.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gameAddedFromTheSportsMenuIsFollowedUntilDropped() throws Exception {
        MainActivity activity = openSportsMenu();
        // Down moves to the Games row; OK opens it, OK picks the first league, and the worker
        // fetches its scoreboard.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.awaitWorker(activity);
        // Of the NFL games near now (today's two, and late in the day tomorrow's), the one that
        // has ended is not offered.
        ViewGroup game = (ViewGroup) ShadowDialog.getLatestDialog().getCurrentFocus();
        int open = 0;
        // Counts the games not in the "post" state. For three games of which one has ended, two
        // rows are expected.
        for (Object event : SportsFeed.fetchScoreboard((League) SportsFeed.leagues.get(0), System.currentTimeMillis())) {
            open += ((SportsEvent) event).state.equals("post") ? 0 : 1;
        }
        assertEquals(open, ((ViewGroup) game.getParent()).getChildCount());
        String title = ((TextView) game.getChildAt(0)).getText().toString();
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Set games = activity.getPrefs().getStringSet("isl_games", null);
        assertEquals(1, games.size());
        // A followed game is kept as sport, league, three numbers and then the title shown, each
        // separated by "|".
        assertTrue(games.toString(), games.iterator().next().toString().matches("football\\|nfl\\|\\d+\\|\\d+\\|\\d+\\|" + title));

        // The sports menu shows it, focused; under it, how many games the island shows at once
        // steps from 1 to 2 and keeps the focus; OK on the game drops it.
        ViewGroup followed = (ViewGroup) ShadowDialog.getLatestDialog().getCurrentFocus();
        assertEquals(title, ((TextView) followed.getChildAt(0)).getText().toString());
        // Down from the followed game reaches the row that sets how many games the island shows;
        // OK steps it from 1 to 2.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, activity.getPrefs().getInt("isl_sports_max", 0));
        ViewGroup most = (ViewGroup) ShadowDialog.getLatestDialog().getCurrentFocus();
        assertEquals("2", ((TextView) most.getChildAt(1)).getText().toString());
        // Up returns to the followed game, and OK on it drops it, leaving an empty set.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.getPrefs().getStringSet("isl_games", null).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void builtInPhotoIsSavedPreviewedAndApplied() throws Exception {
        MainActivity activity = PlumeRunner.start();
        activity.showSettingsPage(R.string.section_wallpaper);
        // The second row of the Wallpaper page opens the built-in photos, whose list is fetched.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The pack's list comes in and the page shows its photos.
        ViewGroup list = activity.findViewById(R.id.settingsList);
        // Polls until the pack's list has arrived and its rows are drawn.
        PlumeRunner.waitUntil(() -> list.findViewWithTag("Desert dunes") != null);
        // The stub's pack lists the photos for these three rows.
        assertEquals(3, list.getChildCount());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The photo is saved, checked against its size and hash, then previewed until Apply.
        PlumeRunner.waitUntil(() -> activity.pendingDialog != null);
        assertEquals(List.of("desert-dunes.webp"), activity.listWallpaperNames());
        // The photo is saved but not applied yet, so the wallpaper preference is still the daily
        // picture.
        assertEquals("bing", activity.getWallpaperPref(false));
        // OK on the preview is Apply, which stores the photo as "pack:" followed by its file name.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("pack:desert-dunes.webp", activity.getWallpaperPref(false));
        // The home screen then shows the photo's colour.
        View wallpaper = activity.findViewById(R.id.wallpaper);
        // The bitmap starts transparent, so the loop below always draws at least once.
        Bitmap shot = Bitmap.createBitmap(wallpaper.getWidth(), wallpaper.getHeight(), Bitmap.Config.ARGB_8888);
        // Each pass moves the looper on by 100 ms so the wallpaper's fade can end, then redraws
        // it. The loop stops once pixel (10, 10) shows the photo's colour, or after 100 passes.
        for (int wait = 0; wait < 100 && shot.getPixel(10, 10) != 0xFFC9975B; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            wallpaper.draw(new Canvas(shot));
        }
        assertEquals(0xFFC9975B, shot.getPixel(10, 10));
    }

    @Test
    public void paintingsAreDownloadedBeforeTheGalleryBecomesTheScreensaver() throws Exception {
        MainActivity activity = PlumeRunner.start();
        // The TV's own screensaver is set first, so the test can check that it comes back later.
        android.provider.Settings.Secure.putString(activity.getContentResolver(), "screensaver_components", "tv/.Dream");
        activity.showSettingsPage(R.string.screensaver_shows);
        // OK opens the choices, Up moves to Paintings, OK picks it.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The gallery is not made the screensaver while the paintings are still downloading.
        assertFalse(activity.isGalleryDreamActive());
        // It becomes active only once all the paintings are downloaded, which the next check
        // confirms.
        PlumeRunner.waitUntil(() -> activity.isGalleryDreamActive());
        assertTrue(PaintingCatalog.allPaintingsDownloaded(activity));
        assertTrue(activity.isGalleryDreamActive());

        // The TV's own screensaver comes back.
        activity.showSettingsPage(R.string.screensaver_shows);
        // Picking the choice under Paintings puts the stored TV screensaver back in the secure
        // setting.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("tv/.Dream", android.provider.Settings.Secure.getString(activity.getContentResolver(), "screensaver_components"));
    }

    @Test
    public void aerialSceneIsDownloadedFromTheScreensaverPageShownAndDeleted() throws Exception {
        MainActivity activity = PlumeRunner.start();
        // Waits for the end of the start's update check by its preference rather than through the
        // worker.
        PlumeRunner.waitUntil(() -> activity.getPrefs().contains("upd_told"));
        activity.showSettingsPage(R.string.screensaver_shows);
        // OK opens the choices, Down moves to Aerial views, OK opens that page.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Aerial views", ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString());
        // None downloaded: none to show.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(activity.getString(R.string.aerial_download_first), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isAerialFolder());
        // The Landscapes row counts downloaded scenes out of all scenes, here none of two.
        assertEquals("0 / 2", rowValue(activity, "Landscapes"));

        // Down to Landscapes, OK opens it, OK on Blue lake starts the download.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // While the download runs, the row shows the downloading text; a tick replaces it when the
        // download ends.
        assertEquals(activity.getString(R.string.downloading), rowValue(activity, "Blue lake"));
        PlumeRunner.waitUntil(() -> "\u2713".equals(rowValue(activity, "Blue lake")));
        java.io.File clip = new java.io.File(activity.getExternalFilesDir("wallpapers"), "blue-lake.mp4");
        // The saved clip must be exactly as long as the stub's file, so a cut-off download fails
        // here.
        assertEquals(new java.io.File("stubs/data/videos/blue-lake.mp4").length(), clip.length());
        // Back to the aerial page, where the count now reads one of two.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("1 / 2", rowValue(activity, "Landscapes"));
        // Up to the show row; OK now makes the aerial folder the screensaver.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.isAerialFolder() && activity.isGalleryDreamActive());
        assertEquals("Aerial views", rowValue(activity, "Screensaver shows"));

        // Deleted, the last one takes the screensaver's folder with it.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(clip.exists());
        // A scene that is not downloaded shows an empty value.
        assertEquals("", rowValue(activity, "Blue lake"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void surpriseVideoIsDownloadedPreviewedAppliedAndRemoved() throws Exception {
        MainActivity activity = PlumeRunner.start();
        // The start's look for a newer release, which shows the Updates page if the menu is open, is over.
        PlumeRunner.waitUntil(() -> activity.getPrefs().contains("upd_told"));
        // None downloaded yet, Surprise me downloads one.
        for (java.io.File kept : activity.getExternalFilesDir("wallpapers").listFiles()) {
            kept.delete();
        }
        activity.showSettingsPage(R.string.section_wallpaper);
        // Five Downs reach the video wallpapers; OK opens them and OK on Surprise me starts a
        // download.
        for (int i = 0; i < 5; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits until the preview dialog with its Apply button is shown, which happens after the
        // download.
        PlumeRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Apply") != null);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        String wallpaper = activity.getWallpaperPref(false);
        // A video wallpaper is stored as "video:" followed by its file name.
        assertTrue(wallpaper.startsWith("video:"));
        // Until the video plays, its first picture is the wallpaper.
        ImageView poster = activity.findViewById(R.id.wallpaper);
        // The poster, the video's first picture, is shown on the wallpaper view until playback
        // starts.
        PlumeRunner.waitUntil(() -> activity.videoWallpaper.file != null && poster.getVisibility() == View.VISIBLE);
        java.io.File clip = activity.videoWallpaper.file;
        // substring(6) drops the six characters of "video:", leaving the file name.
        assertEquals(wallpaper.substring(6), clip.getName());
        assertEquals(View.VISIBLE, poster.getVisibility());
        // The video's row is found by its label and shows a tick while the clip is downloaded.
        assertEquals("\u2713", rowValue(activity, activity.wallpaperLabel(wallpaper)));

        // Removed, it leaves the wallpaper.
        for (int i = 0; i < 4; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(clip.exists());
        // Removing the video in use puts the wallpaper back to the daily picture and stops the
        // video player's file.
        assertEquals("bing", activity.getWallpaperPref(false));
        assertNull(activity.videoWallpaper.file);

        // A clip the server lacks is not kept.
        VideoScene gone = new VideoScene("Apple Aerial", "Cities", "Gone", "gone.mp4", "https://releases.example/launcher/download/aerials/gone.mp4");
        java.io.File target = new java.io.File(clip.getParentFile(), gone.file);
        // The download reports false for a clip the server lacks. The progress callback here does
        // nothing and returns null.
        assertFalse(MediaUtils.downloadFile(gone, target, new java.util.concurrent.atomic.AtomicBoolean(false), percent -> null));
        // A failed download leaves no partial file behind.
        assertFalse(target.exists());
    }

    @Test
    public void videoSentFromAPhoneIsPreviewedAndBecomesTheWallpaper() throws Exception {
        MainActivity activity = PlumeRunner.start();
        PlumeRunner.waitUntil(() -> activity.getPrefs().contains("upd_told"));
        // Opens the video picker; Down and OK choose sending from a phone, which shows the upload
        // dialog.
        activity.showVideoPicker(null, false);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Same dialog layout as the picture upload: the first row's second child is the address.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String url = ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString();
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "video/mp4");
        // Posts the stub's forest clip as the phone would, with the body being the whole file.
        post.getOutputStream().write(java.nio.file.Files.readAllBytes(new java.io.File("stubs/data/videos/green-forest.mp4").toPath()));
        assertEquals(200, post.getResponseCode());
        // The preview with Apply appears once the upload has been saved.
        PlumeRunner.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Apply") != null);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        String wallpaper = activity.getWallpaperPref(false);
        // The uploaded video is kept under a name starting "Video", and the stored file must
        // exist.
        assertTrue(wallpaper, wallpaper.startsWith("video:Video") && new java.io.File(activity.getExternalFilesDir("wallpapers"), wallpaper.substring(6)).isFile());
        // The upload page comes back for more.
        assertNotNull(activity.uploadServer);
    }

    /** The value shown on the settings row labelled label. */
    private static String rowValue(MainActivity activity, String label) {
        // Idles first so that row updates already posted are shown. A label with no row ends the
        // test with a NullPointerException.
        ShadowLooper.idleMainLooper();
        View row = activity.findViewById(R.id.settingsList).findViewWithTag(label);
        return ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void whatYouWatchBecomesTheWallpaperOnceTheTmdbKeyIsSaved() throws Exception {
        InstalledApps.install(RuntimeEnvironment.getApplication());
        MainActivity activity = PlumeRunner.start();
        activity.showSettingsPage(R.string.section_wallpaper);
        // Three Downs reach the what-you-watch wallpaper; OK asks for the TMDB key in a focused
        // text field.
        for (int i = 0; i < 3; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // A wrong key is refused and not saved; a good one is saved and the menu comes back.
        EditText field = (EditText) activity.getWindow().getDecorView().findFocus();
        // 32 f's have the right length but the stub refuses them.
        field.setText("f".repeat(32));
        PlumeRunner.press(activity, KeyEvent.KEYCODE_ENTER);
        // Because of operator precedence, this reads (wait < 100 && field disabled) || wait == 0.
        // The first pass always runs, even while the field is still enabled, and later passes go
        // on only while the field is disabled for the check.
        for (int wait = 0; wait < 100 && !field.isEnabled() || wait == 0; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The refusal shows as the field's error, and nothing is stored.
        assertEquals(activity.getString(R.string.tmdb_key_invalid), String.valueOf(field.getError()));
        assertNull(TmdbApi.readApiKey(activity));
        // A key sent from a phone (to TmdbKeyServer, whose sink is UiCallback2 5) fills the field,
        // and Done checks it.
        new UiCallback2(activity, new java.util.concurrent.atomic.AtomicBoolean(true), new MenuActionTask(11, activity, false)).onResult(KEY);
        // The result is posted to the main thread, and idling puts the key into the field.
        ShadowLooper.idleMainLooper();
        field = (EditText) activity.getWindow().getDecorView().findFocus();
        assertEquals(KEY, field.getText().toString());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_ENTER);
        TextView title = activity.findViewById(R.id.settingsTitle);
        // The check runs in the background; when the key is accepted, the Wallpaper menu returns
        // and the key is stored.
        PlumeRunner.waitUntil(() -> title.getText().toString().equals("Wallpaper"));
        assertEquals(KEY, TmdbApi.readApiKey(activity));

        // The backdrop of the program watched last is found and shown.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("shows", activity.getWallpaperPref(false));
        // Up to 200 passes, about ten seconds, because finding the program and its backdrop takes
        // several fetches.
        for (int wait = 0; wait < 200 && !activity.getPrefs().contains("wp_show_title"); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("The Matrix", activity.getPrefs().getString("wp_show_title", null));
        // Then waits until the backdrop has actually been shown.
        for (int wait = 0; wait < 100 && !activity.isWallpaperShown(); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isWallpaperShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void photoSentFromAPhoneThroughTheQrCodeBecomesTheWallpaper() throws Exception {
        // Needs the TV-sized screen so that the upload dialog's rows are laid out and Done can be
        // measured.
        MainActivity activity = PlumeRunner.start();
        PlumeRunner.awaitWorker(activity);
        activity.showSettingsPage(R.string.section_wallpaper);
        for (int i = 0; i < 4; i++) {
            PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // My photos, its My uploads, and there Add from phone.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The phone reads the address from the QR code.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ViewGroup content = (ViewGroup) rows.getChildAt(0);
        // The first view of the content row shows the QR code as a bitmap.
        Bitmap code = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The image holds only the code, so PURE_BARCODE lets zxing read it without looking for it
        // inside a larger picture.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        // The address read from the code must match the one written beside it.
        assertEquals(((TextView) content.getChildAt(1)).getText().toString(), url);
        // Under them, Done shows its whole word.
        TextView done = (TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0);
        // A Done whose height is at least one line means its word is not cut off.
        assertTrue(done.getHeight() >= done.getLineHeight());

        // A 64 by 36 JPEG, like a phone photo in landscape.
        assertEquals(200, sendPicture(url, 64, 36, Bitmap.CompressFormat.JPEG, "image/jpeg"));
        ShadowLooper.idleMainLooper();
        // The status line under the address reports each photo added.
        assertTrue(((TextView) content.getChildAt(2)).getText().toString().startsWith("Added "));

        // Done stops the server; the photo is among the uploads, and OK on it and Apply make it the wallpaper.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(activity.uploadServer);
        // With the server stopped, opening its address fails with an IOException.
        assertThrows(IOException.class, () -> new java.net.URL(url).openStream().close());
        ViewGroup list = activity.findViewById(R.id.settingsList);
        // The uploads page now lists the photo among its three rows; Down and OK open it, and OK
        // is Apply.
        assertEquals(3, list.getChildCount());
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        String wallpaper = activity.getWallpaperPref(false);
        // A photo from the phone is stored as "file:" followed by a name starting "Photo".
        assertTrue(wallpaper, wallpaper.startsWith("file:Photo"));
    }

    @Test
    public void browseScreenListsTmdbTitlesAndWatchLooksForTheChosenOne() throws Exception {
        MainActivity activity = PlumeRunner.start();
        // Writes the key file straight into the no-backup folder, so browsing finds a key without
        // the key dialog.
        java.nio.file.Files.write(new java.io.File(activity.getNoBackupFilesDir(), "tmdb-key").toPath(), KEY.getBytes());
        activity.showSettingsPage(R.string.browse);
        PlumeRunner.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Opening Browse hides the settings panel.
        assertEquals(View.GONE, activity.getPanelView().getVisibility());
        dev.plume.browse.BrowseView browse = null;
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The browse screen is added as a child of the content view, so it is found there by its
        // type.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof dev.plume.browse.BrowseView) {
                browse = (dev.plume.browse.BrowseView) root.getChildAt(i);
            }
        }
        // Polls until the first row exists and its strip holds posters, at most about five
        // seconds.
        for (int wait = 0; wait < 100 && (browse.rows.isEmpty() || ((RowState) browse.rows.get(0)).strip.getChildCount() == 0); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        View poster = ((RowState) browse.rows.get(0)).strip.getChildAt(0);
        poster.requestFocus();
        // Watch asks the TV's global search for the chosen title.
        browse.watchButton.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.search.action.GLOBAL_SEARCH", search.getAction());
        assertEquals(browse.selectedItem.title, search.getStringExtra("query"));

        // Back closes it.
        PlumeRunner.press(activity, KeyEvent.KEYCODE_BACK);
        // Back removes the browse screen from the content view.
        assertEquals(-1, root.indexOfChild(browse));
    }

    @Test
    public void backdropNeedsOneMatchingTitleAndAGoodKey() throws Exception {
        // A query in lower case with a trailing space still finds the one matching title, whose
        // backdrop address is at TMDB's original size.
        String url = TmdbApi.findBackdropUrl("blade runner ", "movie", KEY, true);
        assertTrue(url, url.startsWith("https://image.tmdb.org/t/p/original/"));
        // No matching title gives null rather than an error.
        assertNull(TmdbApi.findBackdropUrl("No Such Film", null, KEY, true));
        // A refused key fails with an IOException, so a bad key can be told apart from a title
        // that was not found.
        assertThrows(IOException.class, () -> TmdbApi.findBackdropUrl("Blade Runner", "movie", "f".repeat(32), true));
    }
}
