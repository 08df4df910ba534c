/*
 * State shared between the activity and the accessibility service: the application context, the
 * island cue on show over other apps (null when none) and whether it was dismissed, and whether
 * the service swallowed a D-pad up press that dismissed it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public abstract class PlumeGlobals {
    public static Context appContext;
    public static volatile ItemInfo activeCue;
    public static volatile boolean cueDismissed;
    public static volatile boolean dpadUpConsumed;

    public static Handler getHandler() {
        return MainThread.mainHandler;
    }
}
