/*
 * Callback variant whose get() yields a value on demand.
 */
package unnamed;

public interface ValueSupplier<T> extends BaseCallback {
    T get();
}
