/*
 * Marker of the callbacks that take 19 arguments.
 */
package unnamed;

public interface FunctionType19 extends BaseCallback {}
