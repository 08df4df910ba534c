/*
 * Marker of the callbacks that take 14 arguments.
 */
package unnamed;

public interface FunctionType14 extends BaseCallback {
}
