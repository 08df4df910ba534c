/*
 * Marker interface that adds no members to BaseCallback and only gives it a separate type.
 */
package unnamed;

public interface BackgroundTask3 extends BaseCallback {
}
