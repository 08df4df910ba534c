/*
 * One match of a scoreboard: its id, league path, start time, state ("pre", "in" or "post"),
 * whether it is completed, the short and long status text, both sides, a note that replaces the
 * team names when set, the league logo used when a team has none, and whether it is a cricket
 * match with scores.
 */
package unnamed;

public final class SportsEvent {
    public final String id;
    public final String leaguePath;
    public final long startMillis;
    public final String state;
    public final boolean completed;
    public final String shortDetail;
    public final String detail;
    public final Competitor away;
    public final Competitor home;
    public final String note;
    public final String fallbackLogo;
    public final boolean cricket;

    public SportsEvent(String id, String leaguePath, long startMillis, String state, boolean completed,
                       String shortDetail, String detail, Competitor away, Competitor home, String note,
                       String fallbackLogo, boolean cricket) {
        this.id = id;
        this.leaguePath = leaguePath;
        this.startMillis = startMillis;
        this.state = state;
        this.completed = completed;
        this.shortDetail = shortDetail;
        this.detail = detail;
        this.away = away;
        this.home = home;
        this.note = note;
        this.fallbackLogo = fallbackLogo;
        this.cricket = cricket;
    }
}
