/*
 * Random source that keeps no state of its own: every call goes to RandomBase.defaultSource, and
 * the constructor only passes 0 to RandomBase.
 */
package unnamed;

import java.io.Serializable;

public final class SerializedRandom extends RandomBase implements Serializable {
    @Override
    public final int nextBits(int i) {
        return RandomBase.Implementation.nextBits(i);
    }

    @Override
    public final int nextRawInt() {
        return RandomBase.Implementation.nextRawInt();
    }

    @Override
    public final int nextIntInRange(int i, int i2) {
        return RandomBase.Implementation.nextIntInRange(i, i2);
    }

    public SerializedRandom() {
        super(0);
    }
}
