/*
 * Turns the result of a settings dialog into an effect chosen by mode, with one activity and one
 * key string shared by all modes. Mode 0 maps a setting's label resource id to its help text, or
 * to null. Mode 1 stores a pick for the names preference and redraws the app row. Mode 2 compares
 * a second PIN entry with the first and, on a match, stores a salted hash. Any other mode stores a
 * theme pick and recreates the activity. The key means something different in each mode: the theme
 * option, the current choice, or the first PIN.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.SystemClock;

import dev.plume.MainActivity;
import dev.plume.R;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class SettingsCallback implements Callback {
    public final MainActivity activity;
    public final String key;
    public final int mode;

    /**
     * Both constructors set the same three fields and differ only in argument order.
     */
    public SettingsCallback(MainActivity activity, String key, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.key = key;
    }

    public SettingsCallback(String key, MainActivity activity, int mode) {
        this.mode = mode;
        this.key = key;
        this.activity = activity;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public final Object onResult(Object value) {
        MainActivity mainActivity = this.activity;
        String keysKey = this.key;
        switch (this.mode) {
            // The value must be an Integer label id. The branches are tested in order, so the
            // first match wins and later lookups never run.
            case 0: {
                Integer labelId = (Integer) value;
                int intValue = labelId;
                String help = null;
                // Without a stored location the note shows fixed times. With one, it shows today's
                // sunrise and sunset for the stored place.
                if (intValue == R.string.theme && keysKey.equals("auto")) {
                    DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mainActivity);
                    Pair location = MiscUtilsKt.readGeoLocation(mainActivity.getPrefs());
                    if (location == null) {
                        Object[] times = new Object[2];
                        Calendar morning = Calendar.getInstance();
                        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so this
                        // is 7:00 today, formatted in the device's time style, such as 07:00 or
                        // 7:00 AM.
                        morning.set(11, 7);
                        morning.set(12, 0);
                        times[0] = timeFormat.format(morning.getTime());
                        Calendar evening = Calendar.getInstance();
                        evening.set(11, 19);
                        evening.set(12, 0);
                        times[1] = timeFormat.format(evening.getTime());
                        help = mainActivity.getString(R.string.auto_note_clock, times);
                    } else {
                        String city = mainActivity.getPrefs().getString("geo_city", null);
                        if (city == null) {
                            city = "";
                        }
                        // A missing geo_city and an empty one both fall back to the your_area
                        // text.
                        if (city.length() == 0) {
                            city = mainActivity.getString(R.string.your_area);
                        }
                        double lat = ((Number) location.first).doubleValue();
                        double lon = ((Number) location.second).doubleValue();
                        Calendar noon = Calendar.getInstance();
                        // Noon of the current day is the reference time handed to the sunrise and
                        // sunset computation.
                        noon.set(11, 12);
                        noon.set(12, 0);
                        AdbUtils sunrise = MediaUtils.computeSunriseSunset(lat, lon, noon.getTimeInMillis());
                        // Two sentinel results pick the up and down notes. Any other result must
                        // be a DayPhase, whose rise and set times are formatted; otherwise
                        // UnmatchedCaseException is thrown.
                        if (sunrise.equals(SentinelList.EMPTY_SET)) {
                            help = mainActivity.getString(R.string.auto_note_up, city);
                        } else if (sunrise.equals(SentinelList.EMPTY_LIST)) {
                            help = mainActivity.getString(R.string.auto_note_down, city);
                        } else {
                            if (!(sunrise instanceof DayPhase)) {
                                throw new AppException();
                            }
                            DayPhase dayPhase = (DayPhase) sunrise;
                            help = mainActivity.getString(R.string.auto_note_sun, city,
                                    timeFormat.format(new Date(dayPhase.riseTime)),
                                    timeFormat.format(new Date(dayPhase.setTime)));
                        }
                    }
                } else if (intValue == R.string.theme && keysKey.equals("wallpaper")) {
                    help = mainActivity.getString(R.string.help_theme_wallpaper);
                } else if (intValue == R.string.glass && mainActivity.loadGlassStyle() == GlassMode.CLEAR && mainActivity.getWallpaperPref(mainActivity.darkTheme).startsWith("video:")) {
                    help = mainActivity.getString(R.string.glass_clear_video);
                } else if (intValue == R.string.home_button && mainActivity.isFireDevice()) {
                    help = mainActivity.getString(R.string.help_home_button_fire);
                } else if (MainActivity.knownKeys.contains(labelId) && !mainActivity.getPrefs().contains("geo_lat")) {
                    help = mainActivity.getString(R.string.isl_wx_needs_place);
                } else {
                    // Otherwise durationMap maps the label to a help string id. A label with no
                    // entry returns null.
                    Integer num = (Integer) MainActivity.durationMap.get(labelId);
                    if (num != null) {
                        help = mainActivity.getString(num.intValue());
                    }
                }
                return help;
            }
            case 1: {
                // The value is the chosen index. It goes with the option list and the key to
                // pickOption, and the result is saved as names before the row and the settings
                // page are redrawn.
                int index = (Integer) value;
                mainActivity.getPrefs().edit()
                        .putString("names", (String) MainActivity.pickOption(CollectionUtils.listOf(new String[]{"focus", "always", "never"}), keysKey, index))
                        .apply();
                mainActivity.refreshAppRow2();
                mainActivity.showSettingsPage(R.string.app_names);
                return UnitToken.UNIT;
            }
            case 2: {
                // The value is the second PIN entry and the key holds the first. Both branches
                // return null.
                String enteredPin = (String) value;
                if (enteredPin.equals(keysKey)) {
                    SharedPreferences.Editor editor = mainActivity.getPrefs().edit();
                    // Eight SecureRandom bytes are each written as two lowercase hex digits, so
                    // the salt is a 16-character string; a byte 0x0a becomes 0a, and the empty
                    // appends add nothing.
                    byte[] salt = new byte[8];
                    new SecureRandom().nextBytes(salt);
                    // hex-encode the random salt
                    StringBuilder builder = new StringBuilder();
                    builder.append("");
                    int count = 0;
                    for (byte saltByte : salt) {
                        if (++count > 1) {
                            builder.append("");
                        }
                        builder.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(saltByte)}, 1)));
                    }
                    builder.append("");
                    // The salted hash from hashWithSalt is written under lock_pin, not the PIN
                    // text.
                    editor.putString("lock_pin", MiscUtilsKt.hashWithSalt(keysKey, builder.toString())).apply();
                    // Sets lastLaunchTime to 300000 ms, five minutes, ahead of the
                    // elapsed-realtime clock.
                    mainActivity.lastLaunchTime = SystemClock.elapsedRealtime() + 300000L;
                    mainActivity.showSettingsPage(R.string.lock_layout);
                    String locked = mainActivity.getString(R.string.layout_locked);
                    MainActivity.showSwitch(mainActivity, 4, locked);
                } else {
                    // On a mismatch the message is shown and the PIN dialog starts again from the
                    // first entry with the choose_pin prompt.
                    String mismatch = mainActivity.getString(R.string.pins_mismatch);
                    MainActivity.showSwitch(mainActivity, 4, mismatch);
                    String prompt = mainActivity.getString(R.string.choose_pin);
                    mainActivity.buildPinDialog(prompt, new ActionListener(23, mainActivity), new SettingsChangeHandler(10, mainActivity));
                }
                return null;
            }
            default: {
                int index = (Integer) value;
                // The theme pick and reopen_settings are written in one apply batch before
                // recreate() rebuilds the activity.
                mainActivity.getPrefs().edit().putString("theme", (String) MainActivity.pickOption(MainActivity.slideViews, keysKey, index)).putBoolean("reopen_settings", true).apply();
                mainActivity.recreate();
                return UnitToken.UNIT;
            }
        }
    }
}
