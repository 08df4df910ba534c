/*
 * Marker type that adds no members to BaseCallback.
 */
package unnamed;

public interface ActionMarker extends BaseCallback {
}
