/*
 * Marker of the callbacks that take 9 arguments.
 */
package unnamed;

public interface FunctionType9 extends BaseCallback {
}
