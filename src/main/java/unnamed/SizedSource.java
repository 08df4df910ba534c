/*
 * Declares a marker interface that extends BaseCallback and adds nothing.
 */
package unnamed;

public interface SizedSource extends BaseCallback {
}
