/*
 * An abstract subclass of MediaUtils that adds no members.
 */
package unnamed;

public abstract class BaseHelper extends MediaUtils {
}
