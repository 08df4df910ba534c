/*
 * Adds nothing to BaseCallback; it only gives callbacks a separate type.
 */
package unnamed;

public interface ViewCallback extends BaseCallback {
}
