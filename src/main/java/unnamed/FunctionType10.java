/*
 * Marker of the callbacks that take 10 arguments.
 */
package unnamed;

public interface FunctionType10 extends BaseCallback {
}
