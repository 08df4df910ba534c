/*
 * Sets the user-action requirement on the package installer session parameters passed in.
 */
package unnamed;

import android.content.pm.PackageInstaller;

public abstract class InstallSessionConfig {
    // 2: user action not required
    public static void requireUserAction(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(2);
    }
}
