package unnamed;

/**
 * Marker of the callbacks that take 11 arguments.
 */
public interface FunctionType11 extends BaseCallback {
}
