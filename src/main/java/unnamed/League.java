/*
 * A sports league of the scores feed: its sport and league ids in the feed's paths, its name, the
 * string of its group in the pickers, the query added to its requests and whether it is fetched
 * one date at a time.
 */
package unnamed;

public final class League {

    public final String sport;
    public final String leagueId;
    public final String name;
    public final int groupLabel;
    public final String query;
    public final boolean perDate;

    public League(String sport, String leagueId, String name, int groupLabel, String query, int mask) {
        this.sport = sport;
        this.leagueId = leagueId;
        this.name = name;
        this.groupLabel = groupLabel;
        // Bit 0x10 forces an empty query and bit 0x20 fetches the league one date at a time; for
        // example, mask 0x30 sets both.
        if ((mask & 0x10) != 0) {
            query = "";
        }
        this.query = query;
        perDate = (mask & 0x20) != 0;
    }

    public final String toPath() {
        return sport + "/" + leagueId;
    }
}
