/*
 * Marker of the callbacks that take 20 arguments.
 */
package unnamed;

public interface FunctionType20 extends BaseCallback {
}
