/*
 * Subclasses expose their backing array range through the three internal methods. subList and
 * listIterator build views on this list instead of copying it.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

// A list that cannot be changed, whose elements lie in a range of an internal array.
public abstract class ImmutableList extends AbstractList {
    public abstract Object[] internalArray();

    public abstract int internalArrayStart();

    public abstract int internalArrayEnd();

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkFromToIndex(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // A sublist that covers the whole size is this list itself, so subList(0, size()) returns
        // the same object, while subList(1, 3) gives a view of length 2 starting at 1.
        return length == size() ? this : new ImmutableSubList(this, fromIndex, length);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ImmutableListIterator(this, index);
    }
}
