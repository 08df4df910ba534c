/*
 * Small static helpers: resource string lookup, string concatenation, toast display and resource
 * release. closeResource releases an object by the way its type needs to be freed.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import dev.plume.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ResourceUtils {

    /**
     * The fallback is null-checked only; the resource string itself is what is returned.
     */
    public static String getNonNullString(MainActivity activity, int resId, String fallback) {
        fallback.getClass();
        String string = activity.getString(resId);
        return string;
    }

    public static String concat(String first, String second) {
        // Example: "ab" and "cd" give "abcd".
        StringBuilder builder = new StringBuilder(first).append(second);
        return builder.toString();
    }

    /**
     * activity resolves the string while target shows it, with duration passed through unchanged.
     */
    public static void toastResource(MainActivity activity, int resId, MainActivity target, int duration) {
        String string = activity.getString(resId);
        MainActivity.showSwitch(target, duration, string);
    }

    public static void closeResource(AutoCloseable closeable) throws Exception {
        // A non-null argument is always an AutoCloseable and is closed here. A null argument fails
        // every instanceof test and ends in the IllegalArgumentException below.
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else {
            if (closeable instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) closeable;
                // The ForkJoin common pool is never shut down.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        boolean interrupted = false;

                        // The wait runs in one-day slices until termination. The first interrupt
                        // escalates to shutdownNow, and later interrupts just keep waiting.
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    service.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }

                        // The interrupt flag swallowed during waiting is restored for the caller.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
            } else if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
            } else {
                // Any type with no release rule listed here is rejected.
                if (!(closeable instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }

                ((MediaDrm) closeable).release();
            }
        }

    }
}
