/*
 * One side of a match: team id, abbreviation, short name, score and logo URL (null when none).
 */
package unnamed;

public final class Competitor {
    public final String id;
    public final String abbreviation;
    public final String name;
    public final String score;
    public final String logo;

    public Competitor(String id, String abbreviation, String name, String score, String logo) {
        this.id = id;
        this.abbreviation = abbreviation;
        this.name = name;
        this.score = score;
        this.logo = logo;
    }
}
