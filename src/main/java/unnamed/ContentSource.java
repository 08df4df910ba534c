/*
 * Marker interface that adds nothing to BaseCallback.
 */
package unnamed;

public interface ContentSource extends BaseCallback {}
