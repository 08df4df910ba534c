/*
 * Wraps a Class object as a KClassifier. equals and hashCode both use the value
 * AdbUtils.primitiveToWrapper returns for a reference, so they stay consistent. The static block
 * pairs each listed interface class with its position, starting at 0, and passes the pairs to
 * MapUtils.pairsToMap.
 */
package unnamed;

import java.util.ArrayList;

public final class ClassReference implements KClassifier {
    public final Class type;

    static {
        Iterable listOf = CollectionUtils.listOf(new Class[]{ValueSupplier.class, Callback.class, UploadCallback.class, FunctionType3.class, FunctionType4.class, FunctionType5.class, FunctionType6.class, FunctionType7.class, FunctionType8.class, FunctionType9.class, FunctionType10.class, FunctionType11.class, FunctionType12.class, FunctionType13.class, FunctionType14.class, FunctionType15.class, ViewCallback.class, FunctionType17.class, FunctionType18.class, FunctionType19.class, FunctionType20.class, Action.class, FunctionType22.class});
        // Capacity comes from the list's size, or 10 if collectionSizeOrDefault cannot tell.
        ArrayList<Pair> arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(listOf, 10));
        int i = 0;
        for (Object obj : listOf) {
            int i2 = i + 1;
            // The index can turn negative only if the count passes Integer.MAX_VALUE, and then
            // throwIndexOverflow throws.
            if (i < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            arrayList.add(new Pair((Class) obj, Integer.valueOf(i)));
            i = i2;
        }
        MapUtils.pairsToMap(arrayList);
    }

    public ClassReference(Class cls) {
        this.type = cls;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another ClassReference can be equal. Two references are equal when
        // primitiveToWrapper returns equal values for them.
        return (obj instanceof ClassReference) && AdbUtils.primitiveToWrapper(this).equals(AdbUtils.primitiveToWrapper((ClassReference) obj));
    }

    @Override
    public int hashCode() {
        return AdbUtils.primitiveToWrapper(this).hashCode();
    }

    @Override
    public String toString() {
        // Example: for String.class this gives "class java.lang.String (Kotlin reflection is not
        // available)".
        return String.valueOf(this.type) + " (Kotlin reflection is not available)";
    }
}
