/*
 * Refreshes the weather, then reschedules itself on the main handler every 30 minutes.
 */
package unnamed;

public final class PeriodicRefresher implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        WeatherService.refreshWeather();
        WeatherService.mainHandler.postDelayed(this, 1800000L);
    }
}
