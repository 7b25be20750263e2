/*
 * Read-only window of length elements starting at offset inside a delegate ImmutableList, sharing
 * the delegate's backing array instead of copying it. Bounds are checked against the window
 * length, then indices are shifted by offset. Example: with offset 2 and length 3, get(1) maps to
 * delegate.get(3) and subList(0, 2) maps to delegate.subList(2, 4).
 */
package unnamed;

public final class ImmutableSubList extends ImmutableList {
    public final ImmutableList delegate;
    public final transient int length;
    public final transient int offset;

    public ImmutableSubList(ImmutableList immutableList, int offset, int length) {
        this.delegate = immutableList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int internalArrayEnd() {
        // The window's start inside the shared array plus its length. The start itself chains
        // through the delegate's own start.
        return this.delegate.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.delegate.internalArrayStart() + this.offset;
    }

    @Override
    public final Object[] internalArray() {
        return this.delegate.internalArray();
    }

    @Override
    public final ImmutableList subList(int i, int i2) {
        IndexChecks.checkFromToIndex(i, i2, this.length);
        ImmutableList immutableList = this.delegate;
        int i3 = this.offset;
        return immutableList.subList(i + i3, i2 + i3);
    }

    @Override
    public final Object get(int i) {
        IndexChecks.checkElementIndex(i, this.length);
        return this.delegate.get(i + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
