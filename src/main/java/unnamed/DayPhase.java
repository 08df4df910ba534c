/*
 * Sunrise and sunset of one day, in epoch milliseconds.
 */
package unnamed;

public final class DayPhase extends AdbUtils {
    public final long riseTime;
    public final long setTime;

    public DayPhase(long riseTime, long setTime) {
        this.riseTime = riseTime;
        this.setTime = setTime;
    }
}
