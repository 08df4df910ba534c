/*
 * Combines two values with IntAddFunction.PLUS and returns the result as an Integer.
 */
package unnamed;

import java.util.function.BiFunction;

public final class PairCombiner implements BiFunction {
    @Override
    public final Object apply(Object obj, Object obj2) {
        return (Integer) IntAddFunction.PLUS.addFile(obj, obj2);
    }
}
