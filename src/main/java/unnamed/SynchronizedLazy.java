/*
 * Computes a value once, on first request, and caches it for every later call. It is safe to use
 * from several threads.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public volatile Object _value;
    public ValueSupplier initializer;
    public final Object lock;

    public SynchronizedLazy(ValueSupplier valueSupplier) {
        this.initializer = valueSupplier;
        // UnitToken.ZERO marks "not computed yet", so a supplier that returns null still counts as
        // computed.
        this._value = UnitToken.ZERO;
        this.lock = this;
    }

    public final Object getValue() {
        Object obj = this._value;
        UnitToken unitToken = UnitToken.ZERO;
        if (obj != unitToken) {
            return obj;
        }
        // Double-checked locking keeps the common path cheap. The volatile read above avoids the
        // lock once a value exists, and the second check under the lock stops two threads from
        // both running the supplier.
        synchronized (this.lock) {
            Object obj2 = this._value;
            if (obj2 != unitToken) {
                return obj2;
            }
            ValueSupplier valueSupplier = this.initializer;
            valueSupplier.getClass();
            Object obj3 = valueSupplier.get();
            this._value = obj3;
            // The supplier is dropped after use so anything it captured can be garbage collected.
            this.initializer = null;

            return obj3;
        }
    }

    @Override
    public final String toString() {
        // Reports the state without forcing initialisation.
        return this._value != UnitToken.ZERO ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
