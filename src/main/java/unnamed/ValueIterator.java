/*
 * Index-based iterator. entryAt(index, offset) picks the column, and size is captured at
 * construction and shrinks only through this iterator's remove.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates one column of a DetectionResult2's entries: offset 0 gives the keys, 1 the values.
public final class ValueIterator implements Iterator {
    public final DetectionResult2 map;
    public final int offset;
    public int size;
    public int index;
    public boolean canRemove;

    public ValueIterator(DetectionResult2 map, int offset) {
        this.map = map;
        this.offset = offset;
        this.size = map.size();
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = map.entryAt(index, offset);
        index++;
        canRemove = true;
        return result;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        // index and size both drop by one, so the next call reads the same position and hasNext
        // stops one entry earlier.
        index--;
        size--;
        // Cleared so that a second remove without an intervening next throws.
        canRemove = false;
        map.removeAt(index);
    }
}
