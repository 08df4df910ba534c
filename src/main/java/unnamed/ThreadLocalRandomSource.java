/*
 * Backs RandomBitSource with the calling thread's ThreadLocalRandom; nextIntInRange excludes until
 * and throws IllegalArgumentException unless from < until.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomBitSource {
    @Override
    public final int nextIntInRange(int from, int until) {
        return ThreadLocalRandom.current().nextInt(from, until);
    }
    @Override
    public final Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return random;
    }
}
