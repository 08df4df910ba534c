/*
 * Marker of the callbacks that take 4 arguments.
 */
package unnamed;

public interface FunctionType4 extends Marker {}
