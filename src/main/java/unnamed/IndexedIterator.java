/*
 * Read-only iterator over a ByteSequence that returns valueAt for each index from 0 up to the size
 * read at construction. Because size is fixed then, a sequence that later grows is not fully
 * visited; remove always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator {

    public final ByteSequence source;

    public int index;
    public final int size;

    public IndexedIterator(ByteSequence array) {
        this.source = array;
        this.index = 0;
        this.size = source.size();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        int currentIndex = index;
        // Advances only when a value exists, so a failed next leaves index unchanged.
        if (currentIndex < size) {
            index = currentIndex + 1;
            return source.valueAt(currentIndex);
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
