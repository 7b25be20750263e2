/*
 * A list view whose size and positions are those of the backing list; all access goes through
 * listIterator, which wraps the backing iterator at the same index.
 */
package unnamed;

import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

/**
 * A sequential list seen through a Mapper: each element is mapped when it is read.
 */
public final class MappedSequentialList extends AbstractSequentialList {
    public final List backing;
    public final Mapper mapper;

    public MappedSequentialList(List backing, Mapper mapper) {
        // Fails at construction with NullPointerException on a null backing list.
        backing.getClass();
        this.backing = backing;
        this.mapper = mapper;
    }

    @Override
    public final ListIterator listIterator(int index) {
        // AbstractSequentialList builds get, set, add and remove on this iterator, so every access
        // walks a MappedListIterator from the index.
        return new MappedListIterator(this, backing.listIterator(index), 1);
    }

    @Override
    public final int size() {
        return backing.size();
    }
}
