package unnamed;

/**
 * Marker interface that adds no members to BaseCallback and only gives it a separate type.
 */
public interface ForegroundTask extends BaseCallback {
}
