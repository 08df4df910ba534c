/*
 * Marker of the callbacks that take 6 arguments.
 */
package unnamed;

public interface FunctionType6 extends BaseCallback {
}
