/*
 * Reads the platform SDK level by reflection, so the code also loads where no Android classes are
 * present.
 */
package unnamed;

public abstract class SdkVersion {
    public static final Integer sdkInt;

    static {
        Object obj = null;
        Integer num;
        try {
            Object obj2 = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (obj2 instanceof Integer) {
                num = (Integer) obj2;
            } else {
                num = null;
            }
        } catch (Throwable unused) {
            num = null;
        }
        // The value is null if the class or field is missing, the value is not an Integer, or the
        // value is not positive.
        sdkInt = num != null && num.intValue() > 0 ? num : (Integer) obj;
    }
}
