/*
 * Keeps track of the pictures a row is loading: keys still loading, and keys that failed and are
 * not tried again.
 */
package unnamed;

import java.util.HashSet;

public final class ChannelRowController {
    public final HashSet pendingLoads = new HashSet();
    public final HashSet failedLoads = new HashSet();
}
