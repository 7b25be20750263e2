/*
 * Base for read-only list views. Writes fall through to AbstractList, which throws
 * UnsupportedOperationException. A subclass with a backing array overrides all three internal
 * methods. Callers must check internalArray for null before asking for the offset or length,
 * because the defaults throw.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A list that cannot be changed. Array-backed lists expose their array and the range of it they
 * use; kind tells which list it is.
 */
public abstract class ReadOnlyList extends AbstractList implements RandomAccess {
    public final int kind;

    public ReadOnlyList(int kind) {
        this.kind = kind;
    }

    /** The backing array, or null when the list has none. */
    public Object[] internalArray() {
        return null;
    }

    /** Where this list's elements start in internalArray(). */
    public int internalOffset() {
        throw new UnsupportedOperationException();
    }

    /** Where this list's elements end in internalArray(). */
    public int internalLength() {
        throw new UnsupportedOperationException();
    }

    /** Copies the elements to the start of array and returns how many were copied. */
    public int copyIntoArray(Object[] array) {
        // array must have room for size() elements. A shorter array throws
        // ArrayIndexOutOfBoundsException after the earlier slots are already filled.
        int size = size();
        for (int i = 0; i < size; i++) {
            array[i] = get(i);
        }
        return size;
    }

    @Override
    public ReadOnlyList subList(int fromIndex, int toIndex) {
        IndexChecks.checkFromToIndex(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // A range as long as the whole list can only be 0..size(), so this is returned as is.
        // Otherwise a view over this list is made; for example, subList(1, 3) of five elements is
        // a view of length 2 that starts at 1.
        return length == size() ? this : new SubImmutableList(this, fromIndex, length);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new IndexedListItr(this, index);
    }
}
