/*
 * Single-method callback that takes and returns an untyped value, adding onResult to BaseCallback.
 */
package unnamed;

public interface Callback extends BaseCallback {
    Object onResult(Object obj);
}
