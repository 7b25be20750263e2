package unnamed;

/** Sub-list view. */
public final class SubListView extends ArrayBackedList {
    public final ArrayBackedList base;
    public final transient int offset;
    public final transient int length;

    /**
     * Offset and length are relative to base and are not checked here.
     */
    public SubListView(ArrayBackedList list, int offset, int length) {
        super(2);
        this.base = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int baseEnd() {
        // Returns an absolute end index into the shared backing array.
        return base.baseStart() + offset + length;
    }

    @Override
    public final Object get(int index) {
        // Bounds are checked against this view's length, not the base's.
        IndexChecks.checkElementIndex(index, length);
        return base.get(index + offset);
    }

    @Override
    public final int baseStart() {
        return base.baseStart() + offset;
    }

    @Override
    public final Object[] backingArray() {
        return base.backingArray();
    }

    @Override
    public final ArrayBackedList subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, length);
        // Indexes are shifted so the result addresses the same backing array.
        return base.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final int size() {
        return length;
    }
}
