/*
 * Marks the constructors that take a mask of left-out arguments; it is always passed as null.
 */
package unnamed;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
