/*
 * Marker of the callbacks that take 3 arguments.
 */
package unnamed;

public interface FunctionType3 extends BaseSource {
}
