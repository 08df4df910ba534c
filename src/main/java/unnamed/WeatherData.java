/*
 * One forecast: when it was fetched, its unit and place, the next three hours of precipitation and
 * snowfall in 15-minute steps, and two days of weather code, maximum and minimum temperature and
 * precipitation probability. Times are epoch milliseconds.
 */
package unnamed;

import java.util.List;

public final class WeatherData {
    public final long fetchedAt;
    public final boolean fahrenheit;
    public final float latitude;
    public final float longitude;
    public final List<Long> times;
    public final List<Double> precipitation;
    public final List<Double> snowfall;
    public final List<Long> dailyTimes;
    public final List<Integer> codes;
    public final List<Double> maxTemps;
    public final List<Double> minTemps;
    public final List<Integer> precipitationChances;

    public WeatherData(long fetchedAt, boolean fahrenheit, float latitude, float longitude, List<Long> times,
                       List<Double> precipitation, List<Double> snowfall, List<Long> dailyTimes, List<Integer> codes,
                       List<Double> maxTemps, List<Double> minTemps, List<Integer> precipitationChances) {
        this.fetchedAt = fetchedAt;
        this.fahrenheit = fahrenheit;
        this.latitude = latitude;
        this.longitude = longitude;
        this.times = times;
        this.precipitation = precipitation;
        this.snowfall = snowfall;
        this.dailyTimes = dailyTimes;
        this.codes = codes;
        this.maxTemps = maxTemps;
        this.minTemps = minTemps;
        this.precipitationChances = precipitationChances;
    }
}
