/*
 * Both helpers always throw; failIndex joins its four arguments, in order, into the message.
 */
package unnamed;

public final class Checks {
    public static void fail(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void failIndex(String str, int i, Object obj, int i2) {
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(i).append(obj).append(i2).toString());
    }
}
