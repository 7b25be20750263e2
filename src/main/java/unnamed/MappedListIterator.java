/*
 * ListIterator over a backing iterator that passes each returned element through the mapper of its
 * source list. Kind 0 reads the mapper from a MappedList, any other kind from a
 * MappedSequentialList. Navigation and index queries go straight to the backing iterator, and add
 * and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappedListIterator extends MappedIteratorBase implements ListIterator {
    public final int kind;      // 0 = MappedList, 其他 = MappedSequentialList
    public final AbstractList source;

    public MappedListIterator(AbstractList src, ListIterator iter, int k) {
        super(iter);
        kind = k;
        source = src;
    }

    @Override
    public final Object mapElement(Object in) {
        // source must be the list type that kind names, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return ((Mapper) ((MappedList) source).mapper).apply(in);
            default:
                return ((Mapper) ((MappedSequentialList) source).mapper).apply(in);
        }
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator) backing).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) backing).nextIndex();
    }

    @Override
    public final Object previous() {
        // previous maps just as forward iteration does, so both directions yield mapped elements.
        return mapElement(((ListIterator) backing).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) backing).previousIndex();
    }

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
