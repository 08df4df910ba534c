/*
 * Marker of the callbacks that take 7 arguments.
 */
package unnamed;

public interface FunctionType7 extends BaseCallback {
}
