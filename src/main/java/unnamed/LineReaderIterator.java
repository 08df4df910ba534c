/*
 * Iterates the lines of the reader held by a LineIterable. hasNext reads one line ahead into
 * pendingLine, and next hands it out. The eof flag latches once readLine returns null, so the
 * reader is never asked again, and I/O failures surface unchecked.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineReaderIterator implements Iterator, FileWalkable {

    public final LineIterable reader;

    public boolean eof;

    public String pendingLine;

    public LineReaderIterator(LineIterable reader) {
        this.reader = reader;
    }

    @Override
    public final boolean hasNext() {
        try {
            if (this.pendingLine == null && !this.eof) {
                String line = reader.reader.readLine();
                this.pendingLine = line;
                if (line == null) {
                    this.eof = true;
                }
            }
            return this.pendingLine != null;
        } catch (Throwable th) {
            // sneakyThrow throws on its own; the throw keyword here only ends the path without a
            // return value.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        String answer = pendingLine;
        // Clearing the look-ahead makes the next hasNext read a fresh line.
        pendingLine = null;
        answer.getClass();
        return answer;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /** Rethrows a checked exception from readLine without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
