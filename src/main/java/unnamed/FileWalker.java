/*
 * Returns the root's direct children one by one, then the root itself once, then null. The listing
 * is read on the first call. If listFiles returns null, for example because the root is not a
 * directory, listed is set so the listing is never retried. In that case only the root is
 * returned.
 */
package unnamed;

import java.io.File;

public final class FileWalker extends FileSource {
   public boolean rootVisited;
   public File[] children;
   public int index;
   public boolean listed;

   public FileWalker(File root) {
      super(root);
   }

   @Override
   public final File nextFile() {
      if (!this.listed && this.children == null) {
         this.children = this.root.listFiles();
         if (this.children == null) {
            this.listed = true;
         }
      }

      if (this.children != null && this.index < this.children.length) {
         return this.children[this.index++];
      } else if (!this.rootVisited) {
         this.rootVisited = true;
         return this.root;
      } else {
         return null;
      }
   }
}
