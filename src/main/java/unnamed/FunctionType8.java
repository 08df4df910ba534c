/*
 * Marker of the callbacks that take 8 arguments.
 */
package unnamed;

public interface FunctionType8 extends BaseCallback {
}
