/*
 * The path of a label that scrolls its overflowing text: within one cycle it holds 1 s at the
 * start, travels to the end over travelMs, holds 1 s there and travels back.
 */
package unnamed;

public final class ScrollTiming {
    public final int travelMs;

    public ScrollTiming(int travelMs) {
        this.travelMs = travelMs;
    }

    /** How far along the text is, 0 at the start and 1 at the end, at time ms of the cycle. */
    public final float fractionAt(int ms) {
        int hold = 1000;
        if (ms < hold) {
            return 0f;
        }
        if (ms < hold + travelMs) {
            return (float) (ms - hold) / travelMs;
        }
        if (ms < 2 * hold + travelMs) {
            return 1f;
        }
        return Math.max(0f, 1f - (float) (ms - 2 * hold - travelMs) / travelMs);
    }
}
