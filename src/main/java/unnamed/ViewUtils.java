/*
 * Tells whether the app runs on a TV (a device with the leanback feature).
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ViewUtils {
    public static boolean isTelevision(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
