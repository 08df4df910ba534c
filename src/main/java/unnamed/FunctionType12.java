/*
 * Marker of the callbacks that take 12 arguments.
 */
package unnamed;

public interface FunctionType12 extends BaseCallback {
}
