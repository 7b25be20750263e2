/*
 * Walks the array from index 0 upward, returning each element once; remove keeps Iterator's
 * default, which throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over an array. */
public final class PairIterator implements Iterator {
    public final Object[] array;
    public int index;

    public PairIterator(Object[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public Object next() {
        if (index >= array.length) {
            // The message is the failing index, e.g. "3" after a three-element array.
            throw new NoSuchElementException(Integer.toString(index));
        }
        return array[index++];
    }
}
