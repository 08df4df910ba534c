/*
 * Static one-line wrappers over Android's RoleManager for the home-screen (launcher) role, plus a
 * ContentResolver thumbnail loader.
 */
package unnamed;

import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

public abstract class RoleUtils {
    public static Intent createHomeRoleRequestIntent(RoleManager mgr) {
        return mgr.createRequestRoleIntent("android.app.role.HOME");
    }

    public static boolean isHomeRoleAvailable(RoleManager mgr) {
        return mgr.isRoleAvailable("android.app.role.HOME");
    }

    /**
     * Builds exactly the same request intent as createHomeRoleRequestIntent.
     */
    public static Intent createHomeRoleIntent(RoleManager mgr) {
        return mgr.createRequestRoleIntent("android.app.role.HOME");
    }

    public static boolean isHomeRoleHeld(RoleManager mgr) {
        return mgr.isRoleHeld("android.app.role.HOME");
    }

    public static Bitmap loadThumbnail(ContentResolver resolver, Uri uri, Size size) throws IOException {
        // The null cancellation signal means the load cannot be cancelled. An IOException is
        // thrown when no thumbnail can be produced.
        return resolver.loadThumbnail(uri, size, null);
    }
}
