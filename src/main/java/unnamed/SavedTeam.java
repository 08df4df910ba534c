/*
 * A team that the user follows, stored as one "isl_teams" line: sport, league, team id, name and
 * abbreviation.
 */
package unnamed;

public final class SavedTeam {
    public final String sport;
    public final String league;
    public final String teamId;
    public final String name;
    public final String abbreviation;

    public SavedTeam(String sport, String league, String teamId, String name, String abbreviation) {
        this.sport = sport;
        this.league = league;
        this.teamId = teamId;
        this.name = name;
        this.abbreviation = abbreviation;
    }

    public final boolean matches(String sport, String league, String teamId) {
        return this.sport.equals(sport) && this.league.equals(league) && this.teamId.equals(teamId);
    }
}
