/*
 * Holds two separate, member-less instances that differ only by identity.
 */
package unnamed;

public final class SentinelList extends AdbUtils {
    public static final SentinelList EMPTY_LIST = new SentinelList();
    public static final SentinelList EMPTY_SET = new SentinelList();
}
