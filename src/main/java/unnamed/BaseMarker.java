/*
 * Common marker of the Marker types.
 */
package unnamed;

public interface BaseMarker {
}
