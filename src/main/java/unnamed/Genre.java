/*
 * A TMDB genre: its id and name.
 */
package unnamed;

public final class Genre {
    public final int id;
    public final String name;

    public Genre(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
