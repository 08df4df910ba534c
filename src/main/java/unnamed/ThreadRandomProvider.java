/*
 * Each provider owns one RandomHolder created at construction, and getRandom only reads its
 * current value and casts it to Random.
 */
package unnamed;

import java.util.Random;

/** A [RandomBitSource] that hands out one Random per thread from a thread-local holder. */
public final class ThreadRandomProvider extends RandomBitSource {

    public final RandomHolder threadRandom;

    public ThreadRandomProvider() {
        threadRandom = new RandomHolder();
    }

    @Override
    public final Random getRandom() {
        return (Random) threadRandom.get();
    }
}
