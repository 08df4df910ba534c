/*
 * Marker of the callbacks that take 17 arguments.
 */
package unnamed;

public interface FunctionType17 extends BaseCallback {
}
