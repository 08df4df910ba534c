/*
 * Applies a wallpaper for the flag. With a file, it applies the file directly through
 * applyWallpaperFile. Without one, it starts a WallpaperLoadTask on the executor, but only when
 * the text differs from the current wallpaper.
 */
package unnamed;

import dev.plume.MainActivity;

import java.io.File;

public final class DeferredAction2 implements Action {
   public final IntHolder counter;
   public final File file;
   public final MainActivity activity;
   public final boolean flag;
   public final String text;

   public DeferredAction2(IntHolder counter, File file, MainActivity activity, boolean flag, String text) {
      this.counter = counter;
      this.file = file;
      this.activity = activity;
      this.flag = flag;
      this.text = text;
   }

   @Override
   public final Object get() {
      // Every call increments the shared counter first, even when it then applies a file or does
      // nothing. The load task receives both the new serial and the counter.
      int serial = ++counter.value;
      if (file != null) {
         activity.applyWallpaperFile(flag, file, new MainActivityAction(activity, flag, text, 7));
      } else if (!MediaUtils.safeEquals(text, activity.currentWallpaper(flag))) {
         boolean option = activity.wallpaperFlag();
         activity.executor.execute(new BitmapLoadTask3(activity, option, text, serial, counter, flag));
      }
      return UnitToken.UNIT;
   }
}
