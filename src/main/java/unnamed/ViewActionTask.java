/*
 * Performs one small operation on a single payload, chosen by kind, and always returns
 * UnitToken.UNIT. Kinds 0 to 6 cover dismissing an alert, clicking a view, closing a popup,
 * incrementing a counter, setting a flag, and running a MainActivityAction or TimingAction. Any
 * other kind treats the payload as a DeferredShowTask and runs it. The payload's type must match
 * the kind, or the cast inside get() throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ViewActionTask implements Action {
    public final Object payload;
    public final int kind;

    public ViewActionTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                String packageName = (String) payload;
                IslAlertManager.INSTANCE.dismiss(packageName);
                return UnitToken.UNIT;
            }
            case 1: {
                View view = (View) payload;
                view.performClick();
                return UnitToken.UNIT;
            }
            case 2: {
                PopupWindow pop = (PopupWindow) payload;
                pop.dismiss();
                return UnitToken.UNIT;
            }
            case 3: {
                IntHolder state = (IntHolder) payload;
                // Each run adds one to the holder's value, so three runs on a holder at 0 leave it
                // at 3.
                state.value++;
                return UnitToken.UNIT;
            }
            case 4: {
                AtomicBoolean connected = (AtomicBoolean) payload;
                connected.set(true);
                return UnitToken.UNIT;
            }
            case 5: {
                MainActivityAction updateClock = (MainActivityAction) payload;
                // The delegate's own return value is discarded; this task always reports
                // UnitToken.UNIT.
                updateClock.get();
                return UnitToken.UNIT;
            }
            case 6: {
                TimingAction updateTimer = (TimingAction) payload;
                updateTimer.get();
                return UnitToken.UNIT;
            }
            default: {
                DeferredShowTask hideBars = (DeferredShowTask) payload;
                hideBars.get();
                return UnitToken.UNIT;
            }
        }
    }
}
