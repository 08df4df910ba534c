/*
 * Declares nothing of its own beyond what BaseMarker declares.
 */
package unnamed;

public interface Marker extends BaseMarker {
}
