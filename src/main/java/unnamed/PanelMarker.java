/*
 * Declares a marker type that adds no members to BaseCallback.
 */
package unnamed;

public interface PanelMarker extends BaseCallback {}
