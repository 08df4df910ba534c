/*
 * A built-in painting: the key its picture is stored under, its title and its artist with year.
 */
package unnamed;

public final class Painting {
    public final String key;
    public final String title;
    public final String artist;

    public Painting(String key, String title, String artist) {
        this.key = key;
        this.title = title;
        this.artist = artist;
    }
}
