/*
 * Random bit source backed by a java.util.Random that subclasses supply.
 */
package unnamed;

import java.util.Random;

public abstract class RandomBitSource extends RandomBase {
    public abstract Random getRandom();

    // Takes the upper bitCount bits; yields 0 when bitCount is 0.
    @Override
    public final int nextBits(int bitCount) {
        // For bitCount 8, the value is shifted right by 24, keeping its top 8 bits, and the mask
        // is all ones.
        return (getRandom().nextInt() >>> (32 - bitCount)) & ((-bitCount) >> 31);
    }

    @Override
    public final int nextRawInt() {
        return getRandom().nextInt();
    }

    public RandomBitSource() {
        super(0);
    }
}
