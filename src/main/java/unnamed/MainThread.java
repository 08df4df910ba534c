/*
 * Holds a Handler bound to the main looper, and postToMain queues a kind 1 HideTask on it.
 * pendingTask is volatile, so a write from one thread is visible to the others.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThread {
   public static volatile MainSetupTask pendingTask;
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());

   public static void postToMain() {
      HideTask task = new HideTask(1);
      mainHandler.post(task);
   }
}
