/*
 * Common marker of the callback, supplier and action types.
 */
package unnamed;

public interface BaseCallback {
}
