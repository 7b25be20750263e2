/*
 * A list view that maps each element of a backing list through a function when it is read, without
 * storing mapped values. Reads, single removals and iteration go to the backing list and map the
 * result. Size, emptiness and range removal pass straight through. The constructor that ran sets
 * kind, and kind decides whether mapper is cast to Transformer or to Mapper.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class MappedList extends AbstractList implements RandomAccess, Serializable {
    public final List backing;
    /**
     * Holds either a Transformer or a Mapper, and kind records which one, so the casts in get and
     * remove stay valid.
     */
    public final Object mapper;

    /**
     * 0 when built from a Transformer, 1 when built from a Mapper; any value other than 0 takes
     * the Mapper branch.
     */
    public final int kind;

    public MappedList(List list, Transformer transformer) {
        this.kind = 0;
        // null check
        list.getClass();
        this.backing = list;
        this.mapper = transformer;
    }

    @Override
    public final Object get(int i) {
        switch (this.kind) {
            case 0:
                return ((Transformer) this.mapper).apply(this.backing.get(i));
            default:
                return ((Mapper) this.mapper).apply(this.backing.get(i));
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            default:
                return this.backing.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return listIterator();
            default:
                return listIterator();
        }
    }

    @Override
    public final ListIterator listIterator(int i) {
        switch (this.kind) {
            case 0:
                return new MappedListIterator(this, this.backing.listIterator(i), 0);
            default:
                return new MappedListIterator(this, this.backing.listIterator(i), 0);
        }
    }

    /**
     * The element leaves the backing list, and the caller gets its mapped form.
     */
    @Override
    public final Object remove(int i) {
        switch (this.kind) {
            case 0:
                return ((Transformer) this.mapper).apply(this.backing.remove(i));
            default:
                return ((Mapper) this.mapper).apply(this.backing.remove(i));
        }
    }

    /**
     * Clearing the backing sub-list removes the whole index range in one call instead of one
     * remove per element.
     */
    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        switch (this.kind) {
            default:
                this.backing.subList(fromIndex, toIndex).clear();
                return;
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            default:
                return this.backing.size();
        }
    }

    public MappedList(List list, Mapper mapper) {
        this.kind = 1;
        // null check
        list.getClass();
        this.backing = list;
        this.mapper = mapper;
    }
}
