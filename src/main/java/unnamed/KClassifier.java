/*
 * Marker of a class reference.
 */
package unnamed;

public interface KClassifier {
}
