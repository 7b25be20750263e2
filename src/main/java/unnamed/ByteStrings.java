/*
 * An ArrayList-backed list whose add, remove and set first call ensureMutable. EMPTY is built with
 * mutable false. copyWithCapacity is the way to get a writable list, including from EMPTY.
 */
package unnamed;

import java.util.ArrayList;

// The list type of a message's repeated fields; EMPTY is the shared, unmodifiable empty list.
public final class ByteStrings extends MutableListBase {
    /**
     * Shared by every caller, so it is built with mutable false and only ever copied, never
     * changed in place.
     */
    public static final ByteStrings EMPTY = new ByteStrings(new ArrayList(0), false);
    public static final ByteStrings EMPTY_LIST = EMPTY;
    private final ArrayList elements;

    private ByteStrings(ArrayList elements, boolean mutable) {
        super(mutable);
        this.elements = elements;
    }

    @Override
    public ViewList copyWithCapacity(int capacity) {
        // A capacity below the current size is rejected rather than truncating the copy.
        if (capacity < elements.size()) {
            throw new IllegalArgumentException();
        }
        ArrayList copy = new ArrayList(capacity);
        copy.addAll(elements);
        // Copies are always made mutable, whatever the state of the source.
        return new ByteStrings(copy, true);
    }

    @Override
    public Object get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, Object element) {
        ensureMutable();
        elements.add(index, element);
        // modCount is bumped on add and remove, which change the size. set leaves it alone, so
        // iterators do not fail after a replace.
        modCount++;
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        Object removed = elements.remove(index);
        modCount++;
        return removed;
    }

    @Override
    public Object set(int index, Object element) {
        ensureMutable();
        return elements.set(index, element);
    }
}
