/*
 * Immutable list view over the first length slots of a backing array, always starting at offset 0;
 * EMPTY uses a zero-length array.
 */
package unnamed;

import java.util.Objects;

public final class k41 extends g41 {
    public static final k41 EMPTY = new k41(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public k41(Object[] elements2, int length2) {
        super(0);
        this.elements = elements2;
        this.length = length2;
    }

    @Override
    public final int copyInto(Object[] dst) {
        Object[] objArr = this.elements;
        int i = this.length;
        // dst must have at least length slots, or arraycopy throws; the return value is the count
        // copied, for example 3 for a three-element list.
        System.arraycopy(objArr, 0, dst, 0, i);
        return i;
    }

    @Override
    public final int internalLength() {
        return this.length;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    /**
     * Returns the backing array itself, so writes through it show up in this list.
     */
    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkIndex(index, this.length);
        Object[] objArr = this.elements;
        // IndexChecks.checkIndex gets length as the bound first; a null slot throws
        // NullPointerException instead of being returned.
        Objects.requireNonNull(objArr[index]);
        return objArr[index];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
