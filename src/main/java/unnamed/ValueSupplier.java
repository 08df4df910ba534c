/*
 * Callback variant whose get() yields a value on demand.
 */
package unnamed;

public interface ValueSupplier extends BaseCallback {
    Object get();
}
