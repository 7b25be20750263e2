/*
 * Presents the first length slots of a caller-supplied array as a read-only list, keeping the
 * array itself rather than a copy. Reads are bounds-checked against length, not the array's size,
 * and the internal accessors expose that same array with offset zero.
 */
package unnamed;

import java.util.Objects;

public final class ArrayBackedList extends ReadOnlyList {

    public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public ArrayBackedList(Object[] array, int length) {
        super(1);
        this.elements = array;
        this.length = length;
    }

    @Override
    public final int internalLength() {
        return this.length;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.length);
        Object element = this.elements[index];
        // A null slot inside the range throws instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int copyIntoArray(Object[] array) {
        // The destination must hold at least length slots; the return value is the count copied.
        System.arraycopy(this.elements, 0, array, 0, this.length);
        return this.length;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
