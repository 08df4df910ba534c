/*
 * Abstract random-number source: subclasses supply raw ints and bit chunks, and nextIntInRange
 * maps them onto a range without bias. The static Implementation uses ThreadLocalRandomSource when
 * PlatformVersion.version is null or at least 34, and ThreadRandomProvider otherwise.
 */
package unnamed;

public abstract class RandomBase {
    public static final SerializedRandom Default = new SerializedRandom();
    public static final RandomBitSource Implementation;

    public abstract int nextBits(int i);

    public abstract int nextRawInt();

    static {
        Integer num = SdkVersion.sdkInt;
        Implementation = (num == null || num.intValue() >= 34) ? new ThreadLocalRandomSource() : new ThreadRandomProvider();
    }

    public RandomBase() {
    }

    public RandomBase(int i) {
    }

    public int nextIntInRange(int from, int until) {
        int bits;
        // An empty or inverted range, e.g. from 5 until 5, throws IllegalArgumentException.
        if (until <= from) {
            throw new IllegalArgumentException("Random range is empty: [" + Integer.valueOf(from) + ", " + Integer.valueOf(until) + ").");
        }
        int i = until - from;
        // A negative width means until - from overflowed, e.g. from -2e9 until 2e9. Raw ints are
        // then drawn until one falls in range.
        if (i <= 0 && i != Integer.MIN_VALUE) {
            do {
                bits = nextRawInt();
            } while (from > bits || bits >= until);
            return bits;
        } else if (((-i) & i) == i) {
            return from + nextBits(31 - Integer.numberOfLeadingZeros(i));
        } else {
            while (true) {
                int nextRawInt = nextRawInt() >>> 1;
                int i2 = nextRawInt % i;
                // The sum goes negative only when r sits in the final partial block, and then r is
                // redrawn. Example: width 3, r = 2147483647, r % 3 = 1, and 2147483646 + 2
                // overflows.
                if ((nextRawInt - i2) + (i - 1) >= 0) {
                    return from + i2;
                }
            }
        }
    }
}
