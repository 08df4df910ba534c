/*
 * Tells a double tap of a key: a tap within 400 ms after the one before it. lastTapTime is the
 * time of the last single tap, or null when the next tap starts a new sequence.
 */
package unnamed;

public final class DoubleTapDetector {
    public Long lastTapTime;

    /** Records a tap at time (ms); true when it completes a double tap, which resets the state. */
    public final boolean isDoubleTap(long time) {
        Long last = lastTapTime;
        if (last != null && time - last < 400L) {
            lastTapTime = null;
            return true;
        }
        lastTapTime = time;
        return false;
    }
}
