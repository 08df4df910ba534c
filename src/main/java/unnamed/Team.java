/*
 * A team of a league's team list: its id, name, abbreviation and logo.
 */
package unnamed;

public final class Team {
    public final String id;
    public final String name;
    public final String abbreviation;
    public final String logo;

    public Team(String id, String name, String abbreviation, String logo) {
        this.id = id;
        this.name = name;
        this.abbreviation = abbreviation;
        this.logo = logo;
    }
}
