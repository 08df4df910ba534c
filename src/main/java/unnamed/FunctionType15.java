/*
 * Marker of the callbacks that take 15 arguments.
 */
package unnamed;

public interface FunctionType15 extends BaseCallback {}
