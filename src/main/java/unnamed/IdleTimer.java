/*
 * Runs onIdle once no restart came for the given delay: each restart cancels the pending run and
 * schedules it again.
 */
package unnamed;

import android.os.Handler;

public final class IdleTimer {
    public final Handler handler;
    public final Runnable onIdle;

    public IdleTimer(Handler handler, Runnable onIdle) {
        this.handler = handler;
        this.onIdle = onIdle;
    }

    public final void restart(long delay) {
        handler.removeCallbacks(onIdle);
        handler.postDelayed(onIdle, delay);
    }
}
