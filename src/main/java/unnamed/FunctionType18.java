/*
 * Marker of the callbacks that take 18 arguments.
 */
package unnamed;

public interface FunctionType18 extends BaseCallback {
}
