/*
 * The pieces of input between the matches that nextMatch finds: nextMatch takes the input and a
 * start index and gives the (start, length) of the next match, or null when there is none. A
 * positive limit caps the number of pieces.
 */
package unnamed;

public final class ItemList {
    public final CharSequence input;
    public final int limit;
    public final UploadCallback nextMatch;

    public ItemList(CharSequence input, int limit, UploadCallback nextMatch) {
        this.input = input;
        this.limit = limit;
        this.nextMatch = nextMatch;
    }
}
