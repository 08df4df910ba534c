/*
 * Hands out its source's iterator once; a second call throws, since the lines of a reader can be
 * read only once.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceIterable implements Iterable {
    public final AtomicReference source;

    public OnceIterable(LineSource source) {
        this.source = new AtomicReference(source);
    }

    @Override
    public final Iterator iterator() {
        LineSource lines = (LineSource) source.getAndSet(null);
        if (lines == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return lines.iterator();
    }
}
