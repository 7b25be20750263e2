/*
 * Maps ImmutableList's internal array range onto getArray, getOffset and getLength, so the range
 * runs from the offset up to the offset plus the length. Implementing RandomAccess marks indexed
 * access as fast.
 */
package unnamed;

import java.util.RandomAccess;

/**
 * A read-only list backed by part of an array: getArray, getOffset and getLength say which part.
 */
public abstract class ImmutableSequence extends ImmutableList implements RandomAccess {
    public static final ImmutableListIterator K = new ImmutableListIterator(new ArrayBackedList2(new Object[0], 0), 0);

    public abstract int copyInto(Object[] destination);

    public abstract int getLength();

    public abstract int getOffset();

    public abstract Object[] getArray();

    @Override
    public Object[] internalArray() {
        return getArray();
    }

    @Override
    public int internalArrayStart() {
        return getOffset();
    }

    @Override
    public int internalArrayEnd() {
        // The end is exclusive: offset 2 and length 3 cover array indices 2 to 4 and give an end
        // of 5.
        return getOffset() + getLength();
    }
}
