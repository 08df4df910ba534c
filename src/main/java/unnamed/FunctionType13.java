/*
 * Marker of the callbacks that take 13 arguments.
 */
package unnamed;

public interface FunctionType13 extends BaseCallback {
}
