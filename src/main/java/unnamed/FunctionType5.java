/*
 * Marker of the callbacks that take 5 arguments.
 */
package unnamed;

public interface FunctionType5 extends BaseCallback {
}
