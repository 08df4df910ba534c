/*
 * A marker interface that extends BaseCallback and adds no members.
 */
package unnamed;

public interface TypedCallback extends BaseCallback {
}
