/*
 * Static lookup tables and bit helpers for building a QR symbol, with GF(256) tables filled at
 * class load.
 */
package unnamed;

import java.util.ArrayList;

public abstract class QrTables {
    public static final int[] eccPerBlock = {10, 16, 26, 18, 24, 16};
    public static final int[] versionBaseSizes = {16, 28, 44, 64, 86, 108};
    public static final int[] blockCounts = {1, 1, 1, 2, 2, 4};
    public static final int[] expTable = new int[512];
    public static final int[] logTable = new int[256];

    public static final boolean isValidFormatBit(int i) {
        // Tests bit i of a fixed mask; i should stay within 0..31 because Java uses only the low
        // five bits of a shift count.
        return ((21522 >> i) & 1) == 1;
    }

    public static final void appendBits(ArrayList arrayList, int i, int i2) {
        // Appends the low i2 bits of i, most significant first; i=5 with i2=4 adds false, true,
        // false, true.
        for (int i3 = i2 - 1; -1 < i3; i3--) {
            arrayList.add(Boolean.valueOf(((i >> i3) & 1) == 1));
        }
    }

    public static final void setModule(boolean[][] zArr, boolean[][] zArr2, int i, int i2, boolean z) {
        zArr[i][i2] = z;
        zArr2[i][i2] = true;
    }

    // GF(256) exponent/logarithm tables over the polynomial 0x11d
    static {
        int i = 1;
        for (int i2 = 0; i2 < 255; i2++) {
            expTable[i2] = i;
            logTable[i] = i2;
            i <<= 1;
            if ((i & 256) != 0) {
                i ^= 285;
            }
        }
        // Repeating the cycle lets callers index expTable with the sum of two logarithms, up to
        // 508, without reducing modulo 255.
        for (int i3 = 255; i3 < 512; i3++) {
            expTable[i3] = expTable[i3 - 255];
        }
    }
}
