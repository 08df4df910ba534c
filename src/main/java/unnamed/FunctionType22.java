/*
 * Marker of the callbacks that take 22 arguments.
 */
package unnamed;

public interface FunctionType22 extends BaseCallback {
}
