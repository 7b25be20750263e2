/*
 * Presents length elements of base, starting at offset, without copying them; each index is
 * checked against length and then shifted by offset before it reaches base. internalOffset and
 * internalLength locate this window inside the shared internalArray. For example, offset 3 and
 * length 4 over a base at offset 0 give 3 and 7, and get(0) reads base.get(3).
 */
package unnamed;

/** Sub-list view. */
public final class SubListView extends ReadOnlyList {
    public final ReadOnlyList base;
    public final transient int offset;
    public final transient int length;

    public SubListView(ReadOnlyList list, int offset, int length) {
        super(2);
        this.base = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int internalLength() {
        return base.internalOffset() + offset + length;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, length);
        return base.get(index + offset);
    }

    @Override
    public final int internalOffset() {
        return base.internalOffset() + offset;
    }

    @Override
    public final Object[] internalArray() {
        return base.internalArray();
    }

    @Override
    public final ReadOnlyList subList(int fromIndex, int toIndex) {
        IndexChecks.checkFromToIndex(fromIndex, toIndex, length);
        // Converts the range to base indices and asks base for it, rather than wrapping this view
        // again.
        return base.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final int size() {
        return length;
    }
}
