/*
 * Integer addition as a two-argument function object; PLUS is the shared instance.
 */
package unnamed;

public final class IntAddFunction extends ActivityTaskBase implements UploadCallback {
    public static final IntAddFunction PLUS = new IntAddFunction(2, Placeholder.INSTANCE, Integer.TYPE, "plus", "plus(I)I");

    @Override
    public final Object addFile(Object obj, Object other) {
        int intValue = ((Number) obj).intValue();
        return ((Number) other).intValue() + intValue;
    }

    public IntAddFunction(int arity, Object receiver, Class<?> cls, String name, String signature) {
        super(arity, receiver, cls, name, signature);
    }
}
