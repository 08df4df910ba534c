/*
 * Accepts files by a rule chosen by kind. Kinds 0, 1 and 5 accept the extension "mp4" in any case.
 * Kind 2 accepts regular files whose names NameChecks reports as media. Kind 3 accepts common
 * image extensions. Kind 4 accepts names starting with "poster-". Any other kind accepts names
 * ending in ".jpg".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;
import java.util.Set;

public final class MediaFileFilter implements FileFilter {
   public final int kind;

   public MediaFileFilter(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean accept(File it) {
      switch (this.kind) {
         case 0:
            return FileLabels.extension(it).equalsIgnoreCase("mp4");
         case 1:
            return FileLabels.extension(it).equalsIgnoreCase("mp4");
         case 2:
            if (it.isFile()) {
               String name = it.getName();
               if (AdbUtils.isWebpFileName(name)) {
                  return true;
               }
            }
            return false;
         case 3: {
            // The set is built again on every call. The extension is lowercased with Locale.ROOT,
            // so "PHOTO.JPG" matches "jpg" whatever the device locale.
            Set set = SetUtils.setOf(new String[]{"jpg", "jpeg", "png", "webp"});
            String extension = FileLabels.extension(it).toLowerCase(Locale.ROOT);
            return set.contains(extension);
         }
         case 4:
            return it.getName().startsWith("poster-");
         case 5:
            return FileLabels.extension(it).equalsIgnoreCase("mp4");
         default:
            // Unlike the extension checks above, this comparison is case-sensitive, so ".JPG" is
            // rejected.
            return it.getName().endsWith(".jpg");
      }
   }
}
