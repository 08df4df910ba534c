/*
 * The header of a home row as the activity renders it; it carries no data of its own yet.
 */
package unnamed;

public final class ChannelInfo {
}
