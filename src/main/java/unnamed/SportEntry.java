/*
 * A tracked match: the event, its priority tier (rank), when its score last changed (since), when
 * it is next refreshed and when it expires.
 */
package unnamed;

public final class SportEntry {
    public final SportsEvent event;
    public final int rank;
    public final long since;
    public final long nextRefresh;
    public final long expiry;

    public SportEntry(SportsEvent event, int rank, long since, long nextRefresh, long expiry) {
        this.event = event;
        this.rank = rank;
        this.since = since;
        this.nextRefresh = nextRefresh;
        this.expiry = expiry;
    }
}
