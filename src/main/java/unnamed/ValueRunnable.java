/*
 * Runs SportsFeed.refreshLatest with a stored number; both kinds do the same thing.
 */
package unnamed;

public final class ValueRunnable implements Runnable {
    public final int kind;
    public final int value;

    /**
     * Takes the value first and the kind second, so new ValueRunnable(7, 0) stores the value 7 and
     * the kind 0.
     */
    public ValueRunnable(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                SportsFeed.refreshLatest(value);
                return;
            default:
                SportsFeed.refreshLatest(value);
                return;
        }
    }
}
