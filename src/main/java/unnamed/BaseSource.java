/*
 * Common marker of the source types.
 */
package unnamed;

public interface BaseSource extends BaseCallback {
}
