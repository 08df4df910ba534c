/*
 * Fetches a short-range precipitation forecast and a two-day daily forecast from the Open-Meteo
 * forecast API, and keeps the latest result in weatherData for the rest of the app. init stores
 * the application context and posts refreshTask on the main looper. refreshWeather reads the
 * location and unit preferences, checks whether the cached data is stale, and queues a
 * WeatherFetchTask on a single-thread executor. fetchWeather makes a blocking HTTP request and
 * parses the reply, so it must run off the main thread. lastLocation and lastFetchTime throttle
 * repeated requests.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeatherService {

    /**
     * Repeat requests for the same latitude, longitude and unit are dropped if less than this gap
     * (60 s) has passed since the last one was queued.
     */
    public static final long REQUEST_MIN_GAP_MS    = 60_000L;
    /**
     * Cached data that is this old (25 min, 1,500,000 ms) or older is treated as stale and fetched
     * again.
     */
    public static final long WEATHER_REFRESH_MS    = 25L * 60_000L;
    private static final String API_URL = "https://api.open-meteo.com/v1/forecast";

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * There is one worker thread, so queued fetches never overlap and they run in the order they
     * were submitted.
     */
    public static final ExecutorService fetchExecutor = Executors.newSingleThreadExecutor();
    public static final PeriodicRefresher refreshTask = new PeriodicRefresher();

    /**
     * Stays null until init runs, and refreshWeather does nothing before then.
     */
    public static Context appContext;
    /**
     * Volatile, so a value stored on one thread is visible on others. refreshWeather copies it
     * into a local once, so all of its checks use the same snapshot.
     */
    public static volatile WeatherData weatherData;
    /**
     * The location and unit of the last queued request, compared with Triple equality for
     * throttling.
     */
    public static Triple lastLocation;
    public static long lastFetchTime;
    public static String lastStatus;
    public static long lastStatusTime;

    /**
     * All three must hold: isl_on (default true), isl_wx_rain (default false), and a stored
     * geo_lat. Otherwise refreshing is skipped.
     */
    public static boolean isWeatherEnabled(SharedPreferences sp) {
        return sp.getBoolean("isl_on", true) && sp.getBoolean("isl_wx_rain", false) && sp.contains("geo_lat");
    }

    public static WeatherData fetchWeather(float lat, float lon, boolean useFahrenheit) throws IOException, JSONException {
        // Requests 12 fifteen-minute steps (three hours) of precipitation and snowfall, plus two
        // days of daily code, min/max temperature and precipitation probability. Times come as
        // Unix seconds in the location's own time zone, and temperatures are in Celsius unless
        // Fahrenheit is requested.
        String urlStr = API_URL + "?latitude=" + lat + "&longitude=" + lon
                + "&minutely_15=precipitation,snowfall&forecast_minutely_15=12"
                + "&daily=weather_code,temperature_2m_max,temperature_2m_min,precipitation_probability_max"
                + "&timezone=auto&forecast_days=2&timeformat=unixtime"
                + (useFahrenheit ? "&temperature_unit=fahrenheit" : "");

        JSONObject json = AppUtils.fetchJson(urlStr);
        JSONObject m15 = json.getJSONObject("minutely_15");
        JSONObject day = json.getJSONObject("daily");
        long now = System.currentTimeMillis();

        List<Long> times = parseTimes(m15.getJSONArray("time"));
        // Null or non-numeric amounts become 0. Further down, temperatures become NaN and codes
        // and probabilities become -1, so a gap never shortens a list.
        List<Double> precip = parseDoubles(m15.getJSONArray("precipitation"), 0);
        List<Double> snowfall = parseDoubles(m15.getJSONArray("snowfall"), 0);
        List<Long> dailyTimes = parseTimes(day.getJSONArray("time"));

        JSONArray codeArr = day.getJSONArray("weather_code");
        List<Integer> codes = new ArrayList<>(codeArr.length());
        for(int i = 0; i < codeArr.length(); i++) codes.add(codeArr.optInt(i, -1));

        List<Double> maxTemps = parseDoubles(day.getJSONArray("temperature_2m_max"), Double.NaN);
        List<Double> minTemps = parseDoubles(day.getJSONArray("temperature_2m_min"), Double.NaN);
        JSONArray popArr = day.getJSONArray("precipitation_probability_max");
        List<Integer> pops = new ArrayList<>(popArr.length());
        for(int i = 0; i < popArr.length(); i++) pops.add(popArr.optInt(i, -1));

        WeatherData result = new WeatherData(now, useFahrenheit, lat, lon, times, precip, snowfall, 
                dailyTimes, codes, maxTemps, minTemps, pops);
        
        // These checks run after WeatherData is built. If any list length differs from its time
        // axis, that object is dropped and IllegalStateException is thrown.
        if(precip.size() != times.size() || snowfall.size() != times.size()) throw new IllegalStateException("minutely_15 lengths differ");
        List<?> dailyLists = CollectionUtils.listOf(new List[]{codes, maxTemps, minTemps, pops});
        for(Object list : dailyLists) {
            if(((List<?>) list).size() != result.dailyTimes.size()) throw new IllegalStateException("daily lengths differ");
        }
        return result;
    }

    public static final ArrayList<Double> parseDoubles(JSONArray arr, double defVal) {
        ArrayList<Double> list = new ArrayList<>(arr.length());
        for (int i = 0; i < arr.length(); i++) list.add(arr.optDouble(i, defVal));
        return list;
    }

    public static final ArrayList<Long> parseTimes(JSONArray arr) throws JSONException {
        ArrayList<Long> list = new ArrayList<>(arr.length());
        // Converts seconds to milliseconds, e.g. 1800 becomes 1,800,000. getLong throws
        // JSONException on a non-numeric entry.
        for (int i = 0; i < arr.length(); i++) list.add(arr.getLong(i) * 1000L);
        return list;
    }

    public static void refreshWeather() {
        if (appContext == null) return;
        SharedPreferences sp = appContext.getSharedPreferences("home", Context.MODE_PRIVATE);
        if (!isWeatherEnabled(sp)) return;

        float lat = sp.getFloat("geo_lat", 0);
        float lon = sp.getFloat("geo_lon", 0);
        WeatherData current = weatherData;
        
        String unit = sp.getString("weather", "off");
        // Example: weather "off" with wx_unit "f" gives Fahrenheit, while weather "c" gives
        // Celsius whatever wx_unit holds.
        boolean fahrenheit = MediaUtils.safeEquals(MediaUtils.safeEquals(unit, "off") ? sp.getString("wx_unit", "c") : unit, "f");
        long now = System.currentTimeMillis();

        // Floats are compared exactly. A fetch is needed when there is no data, the coordinates or
        // unit changed, or the data is 25 min old or more.
        if (current == null || current.fahrenheit != fahrenheit || current.latitude != lat || current.longitude != lon || now - current.fetchedAt >= WEATHER_REFRESH_MS) {
            Triple loc = new Triple(lat, lon, fahrenheit);
            // A changed location or unit is queued at once, the same one only after 60 s. Example:
            // calls at 0 s and 30 s queue one fetch, and a call at 61 s queues another.
            if (!loc.equals(lastLocation) || now - lastFetchTime >= REQUEST_MIN_GAP_MS) {
                // Recorded before queueing, so calls made while the fetch is still running are
                // throttled too.
                lastLocation = loc;
                lastFetchTime = now;
                fetchExecutor.execute(new WeatherFetchTask(sp, lat, lon, fahrenheit));
            }
        }
    }

    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext();
        // Removing first keeps repeated init calls from leaving more than one pending copy of
        // refreshTask.
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }
}
