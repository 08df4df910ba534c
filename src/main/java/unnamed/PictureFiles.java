/*
 * Maps a package name to a cached picture file and loads that file as a BitmapDrawable. Before any
 * path is built, the name must match a dotted-identifier pattern, which rejects names with slashes
 * or without a dot. Loading reads through AtomicFile and returns null when the file cannot be
 * opened or the bytes do not decode.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AtomicFile;

import dev.plume.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class PictureFiles {
   public static final Holder validPackagePattern = new Holder("[A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)+");

   /**
    * For example, pkg "a.b" with banner true maps to app-pictures/a.b-banner.png inside the app's
    * files directory; with banner false it maps to a.b-icon.png.
    */
   public static File pictureFile(Context context, String pkg, boolean banner) {
      if (validPackagePattern.matches(pkg)) {
         return new File(context.getFilesDir(), "app-pictures/" + pkg + "-" + (banner ? "banner" : "icon") + ".png");
      }
      Checks.fail("Failed requirement.");
      return null;
   }

   public static BitmapDrawable loadPicture(MainActivity activity, String pkg, boolean banner) {
      try {
         FileInputStream stream = new AtomicFile(pictureFile(activity, pkg, banner)).openRead();
         BitmapDrawable result;
         try {
            Bitmap bmp = BitmapFactory.decodeStream(stream);
            result = bmp != null ? new BitmapDrawable(activity.getResources(), bmp) : null;
         } catch (Throwable t) {
            // Closes the stream while keeping the original throwable, then rethrows it. The normal
            // path below closes with null instead.
            MediaUtils.closeWithSuppressed(stream, t);
            throw t;
         }
         MediaUtils.closeWithSuppressed(stream, null);
         return result;
      } catch (IOException e) {
         return null;
      }
   }
}
