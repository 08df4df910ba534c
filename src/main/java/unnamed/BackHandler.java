/*
 * What Back does on the browse screen once it is not inside a genre.
 */
package unnamed;

public interface BackHandler {
    void handle();
}
