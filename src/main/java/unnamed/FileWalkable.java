/*
 * Marks the iterators and iterables that are read-only: they do not support remove.
 */
package unnamed;

public interface FileWalkable {
}
