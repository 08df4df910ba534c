/*
 * Static helpers that build insertion-ordered maps from Pair values and look up keys strictly. The
 * builders size a LinkedHashMap with mapCapacity so it holds every pair without resizing at the
 * default 0.75 load factor, then copy the pairs in array order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public abstract class MapUtils extends MediaUtils {

    public static Object getOrThrow(Map map, Object key) {
        // A null map fails here with NullPointerException before any lookup.
        map.getClass();
        Object value = map.get(key);
        // containsKey separates a key mapped to null, which is returned, from an absent key, which
        // throws.
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    public static LinkedHashMap linkedMapOf(Pair... pairs) {
        int capacity = mapCapacity(pairs.length);
        LinkedHashMap map = new LinkedHashMap(capacity);
        putPairs(map, pairs);
        return map;
    }

    public static int mapCapacity(int expectedSize) {
        // Examples: 2 gives 3, 12 gives (int)(16 + 1) = 17, and sizes from 2^30 up give
        // Integer.MAX_VALUE. A negative size is passed through, so the map constructor rejects it.
        if (expectedSize < 0) return expectedSize;
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < 1073741824) {
            return (int) ((expectedSize / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Map mapOf(Pair... pairs) {
        // An empty argument list returns the shared EmptyMaps.EMPTY instead of a new map.
        if (pairs.length <= 0) return EmptyMaps.EMPTY;
        int capacity = mapCapacity(pairs.length);
        LinkedHashMap map = new LinkedHashMap(capacity);
        putPairs(map, pairs);
        return map;
    }

    public static LinkedHashMap linkedHashMapOf(Pair... pairs) {
        int capacity = mapCapacity(pairs.length);
        LinkedHashMap map = new LinkedHashMap(capacity);
        putPairs(map, pairs);
        return map;
    }

    public static final void putPairs(LinkedHashMap linkedHashMap, Pair[] pairArr) {
        int length = pairArr.length;
        int i = 0;
        while (i < length) {
            Pair pair = pairArr[i];
            i++;
            // A repeated key keeps its first position and takes the later value.
            linkedHashMap.put(pair.first, pair.second);
        }
    }

    public static Map pairsToMap(ArrayList pairs) {
        int size = pairs.size();
        if (size == 0) return EmptyMaps.EMPTY;
        if (size != 1) {
            LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.size()));
            for (int i = 0, n = pairs.size(); i < n; i++) {
                Pair pair = (Pair) pairs.get(i);
                map.put(pair.first, pair.second);
            }
            return map;
        }
        Pair pair = (Pair) pairs.get(0);
        // One pair yields an immutable singleton map; the getClass calls only reject null.
        pair.getClass();
        Map singletonMap = Collections.singletonMap(pair.first, pair.second);
        singletonMap.getClass();
        return singletonMap;
    }
}
