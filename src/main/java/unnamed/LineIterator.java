/*
 * Splits a string into lines lazily, treating \n, \r and \r\n each as one terminator and yielding
 * the text between them without it. hasNext finds the next terminator from position and caches its
 * end and length; next returns that slice and moves past it. A final line with no terminator ends
 * the walk, so "a\n" yields "a" then "", and an empty string yields one empty line.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator, FileWalkable {

    public final String text;

    /**
     * 0 means the next line is not yet located, 1 that it is ready in lineEnd, and 2 that the text
     * is used up.
     */
    public int state;

    public int position;

    /** End offset of the line whose look-ahead is pending. */
    public int lineEnd;
    /** Length of that line's terminator, or -1 when no terminator follows it. */
    public int separatorLength;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        if (state != 0) return state == 1;
        if (separatorLength < 0) {
            state = 2;
            return false;
        }
        int e = text.length();
        int i = position;
        int n = text.length();
        int sepLen = -1;
        while (i < n) {
            char c = text.charAt(i);
            if (c != '\n' && c != '\r') {
                i++;
                continue;
            }
            sepLen = 1;
            if (c == '\r' && (i + 1) < text.length() && text.charAt(i + 1) == '\n') sepLen++;
            e = i;
            break;
        }
        state = 1;
        separatorLength = sepLen;
        lineEnd = e;
        return true;
    }

    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        String result = text.subSequence(position, lineEnd).toString();
        int e = lineEnd + separatorLength;
        position = e;
        state = 0;
        return result;
    }

    /**
     * Not supported for read-only collections.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
