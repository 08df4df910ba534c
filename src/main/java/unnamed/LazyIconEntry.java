/*
 * Describes a launchable entry whose icon is either fixed or produced on demand. Without a loader,
 * the preloaded drawable is held strongly in icon. With a loader, icon stays null and getIcon
 * keeps the drawable only through a WeakReference. The drawable can then be reclaimed and later
 * rebuilt by calling the loader again.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public final class LazyIconEntry {
   public final String label;
   public final String packageName;
   public final Intent intent;
   public final boolean pinned;
   public final Action loader;
   public final boolean enabled;
   public final Drawable icon;
   public WeakReference iconRef;

   /**
    * Bits set in defaults replace arguments with fixed values: 16 forces pinned to false, 32 drops
    * the loader and 64 forces enabled to false. For example, defaults 48 gives an unpinned entry
    * with no loader, so the preloaded drawable becomes the fixed icon.
    */
   public LazyIconEntry(String label, String packageName, Intent intent, Drawable preloaded, boolean pinned, Action loader, boolean enabled, int defaults) {
      // set bits in defaults mark arguments that take their default value
      if ((defaults & 16) != 0) {
         pinned = false;
      }

      if ((defaults & 32) != 0) {
         loader = null;
      }

      boolean enabledValue = (defaults & 64) != 0 ? false : enabled;
      this.label = label;
      this.packageName = packageName;
      this.intent = intent;
      this.pinned = pinned;
      this.loader = loader;
      this.enabled = enabledValue;
      this.icon = loader == null ? preloaded : null;
      // The weak reference starts with the preloaded drawable, so the first getIcon can reuse it
      // before ever calling the loader.
      this.iconRef = new WeakReference<>(preloaded);
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final Drawable getIcon() {
      Drawable icon = this.icon;
      if (icon == null) {
         icon = (Drawable) this.iconRef.get();
         if (icon == null) {
            Action loader = this.loader;
            // This runs only after the weak reference was found empty. The fresh result is stored
            // weakly again for later calls.
            icon = (Drawable) loader.get();
            this.iconRef = new WeakReference<>(icon);
         }
      }

      return icon;
   }
}
