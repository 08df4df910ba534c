/*
 * The genre, sort and focused item that the browse screen keeps for a media type it left.
 */
package unnamed;

public final class SavedState {
    public int genreId;
    public String sortKey;
    public String sortLabel;
    public int focusedItemId;
}
