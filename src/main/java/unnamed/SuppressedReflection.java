/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, when the class loads, and keeps
 * it in addSuppressedMethod, or null if no such public method exists.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressedReflection {
    public static final Method addSuppressedMethod;

    static {
        Method tMethod;
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        int lookupIndex = 0;
        int index = 0;
        // finds addSuppressed(Throwable), or leaves null
        while (true) {
            // Reset on every pass, so leaving the loop at the end of the array stores null.
            tMethod = null;
            if (index >= length) {
                break;
            }
            tMethod = methods[index];
            if (MediaUtils.safeEquals(tMethod.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = tMethod.getParameterTypes();
                // Only a method with exactly one parameter, of type Throwable, matches.
                Object parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (MediaUtils.safeEquals(parameterType, Throwable.class)) {
                    break;
                }
            }
            index++;
        }
        addSuppressedMethod = tMethod;
        // getSuppressed is searched for but its result is not kept
        for (; lookupIndex < length && !MediaUtils.safeEquals(methods[lookupIndex].getName(), "getSuppressed"); lookupIndex++) {
        }
    }
}
