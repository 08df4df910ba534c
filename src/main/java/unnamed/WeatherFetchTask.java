/*
 * Fetches the forecast for one place and unit on WeatherService's worker thread. A result is kept
 * in WeatherService.weatherData only while weather is still enabled; lastStatus and lastStatusTime
 * record how the fetch went.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public final class WeatherFetchTask implements Runnable {
    public final SharedPreferences prefs;
    public final float lat;
    public final float lon;
    public final boolean fahrenheit;

    public WeatherFetchTask(SharedPreferences prefs, float lat, float lon, boolean fahrenheit) {
        this.prefs = prefs;
        this.lat = lat;
        this.lon = lon;
        this.fahrenheit = fahrenheit;
    }

    @Override
    public final void run() {
        String status;
        try {
            WeatherData data = WeatherService.fetchWeather(lat, lon, fahrenheit);
            if (WeatherService.isWeatherEnabled(prefs)) {
                WeatherService.weatherData = data;
            }
            status = "ok";
        } catch (Exception e) {
            Log.w("Plume", "weather failed (" + e + ")");
            status = String.valueOf(e);
        }
        WeatherService.lastStatus = status;
        WeatherService.lastStatusTime = System.currentTimeMillis();
    }
}
