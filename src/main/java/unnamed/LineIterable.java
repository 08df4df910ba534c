/*
 * Exposes a BufferedReader through LineSource; every iterator() call creates a new
 * LineReaderIterator bound to this same object and its single reader.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

public final class LineIterable implements LineSource {
    public final BufferedReader reader;

    public LineIterable(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public final Iterator iterator() {
        return new LineReaderIterator(this);
    }
}
