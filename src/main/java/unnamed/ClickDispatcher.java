/*
 * Runs a stored action on click, with kind choosing how target is read. Kinds 0 to 5 all cast it
 * to ValueSupplier and call get(), and any other kind treats it as an ItemConfig and calls get()
 * on its source. The result of get() is always discarded.
 */
package unnamed;

import android.view.View;



public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The kind must match the target's type. A mismatch surfaces as a ClassCastException only when
     * the view is clicked.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ((ValueSupplier) this.target).get();
                break;
            }
            case 1: {
                ((ValueSupplier) this.target).get();
                break;
            }
            case 2: {
                ((ValueSupplier) this.target).get();
                break;
            }
            case 3: {
                ((ValueSupplier) this.target).get();
                break;
            }
            case 4: {
                ((ValueSupplier) this.target).get();
                break;
            }
            case 5: {
                ((ValueSupplier) this.target).get();
                break;
            }
            default: {
                ((ItemConfig) this.target).source.get();
                break;
            }
        }
    }
}
