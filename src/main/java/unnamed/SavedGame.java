/*
 * A game that the user follows, stored as one "isl_games" line: sport, league, event id, the time
 * it expires, the time it was added and an optional title.
 */
package unnamed;

public final class SavedGame {
    public final String sport;
    public final String league;
    public final String eventId;
    public final long expiresAt;
    public final long addedAt;
    public final String title;

    public SavedGame(String sport, String league, String eventId, long expiresAt, long addedAt, String title) {
        this.sport = sport;
        this.league = league;
        this.eventId = eventId;
        this.expiresAt = expiresAt;
        this.addedAt = addedAt;
        this.title = title;
    }
}
