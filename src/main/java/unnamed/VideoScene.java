/*
 * Value object describing a video scene by source, category, name, file and url. equals compares
 * all five fields in that order through the null-tolerant safeEquals. hashCode combines the same
 * fields with multiplier 31, so equal scenes hash alike, and toString lists every field by name.
 */
package unnamed;

public final class VideoScene {
   public final String source;
   public final String category;
   public final String name;
   public final String file;
   public final String url;

   public VideoScene(String source, String category, String name, String file, String url) {
      super();
      this.source = source;
      this.category = category;
      this.name = name;
      this.file = file;
      this.url = url;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoScene)) {
         return false;
      } else {
         VideoScene scene = (VideoScene)other;
         if (!MediaUtils.safeEquals(this.source, scene.source)) {
            return false;
         } else if (!MediaUtils.safeEquals(this.category, scene.category)) {
            return false;
         } else if (!MediaUtils.safeEquals(this.name, scene.name)) {
            return false;
         } else if (!MediaUtils.safeEquals(this.file, scene.file)) {
            return false;
         } else {
            return MediaUtils.safeEquals(this.url, scene.url);
         }
      }
   }

   @Override
   public final int hashCode() {
      // hashCode calls hashCode directly on every field, so all five must be non-null when it is
      // used, for example as a key in a HashMap or HashSet.
      int result = this.source.hashCode();
      result = result * 31 + this.category.hashCode();
      result = result * 31 + this.name.hashCode();
      result = result * 31 + this.file.hashCode();
      result = result * 31 + this.url.hashCode();
      return result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("VideoScene(source=").append(this.source).append(", category=").append(this.category).append(", name=").append(this.name).append(", file=");
      builder.append(this.file).append(", url=").append(this.url).append(')');
      return builder.toString();
   }
}
