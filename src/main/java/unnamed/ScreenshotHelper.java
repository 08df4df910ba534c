/*
 * Asks the HomeOverride accessibility service for a screenshot of the default display, delivering
 * the result to the callback on the given executor.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.view.Display;

import dev.plume.HomeOverride;

import java.util.concurrent.Executor;

public abstract class ScreenshotHelper {
    public static void takeScreenshot(HomeOverride accessibility, Executor executor, AccessibilityService.TakeScreenshotCallback callback) {
        accessibility.takeScreenshot(Display.DEFAULT_DISPLAY, executor, callback);
    }
}
