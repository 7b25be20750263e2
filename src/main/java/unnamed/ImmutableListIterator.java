/*
 * Read-only ListIterator over an ImmutableList. It captures the list's size at creation and walks
 * the list with a cursor index. add and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ImmutableListIterator extends ListIteratorBase implements ListIterator {

    public final int size;
    public int index;
    public final ImmutableList list;

    public ImmutableListIterator(ImmutableList list, int position) {
        super(0);
        int listSize = list.size();
        // Position may range from 0 to the size inclusive, where the size means starting past the
        // last element. Anything else is reported as a bad position index through AppLog.fail.
        if(position >= 0) {
            if(position <= listSize) {
                this.size = listSize;
                this.index = position;
                this.list = list;
                return;
            }
        }

        AppLog.fail(Messages.badPositionIndex(position, listSize, "index"));
        throw null;
    }

    public final Object getElement(int position) {
        return this.list.get(position);
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        // Compares against the size captured at construction, not the list's current size.
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if(!this.hasNext()) {
            throw new NoSuchElementException();
        }

        // Reads at the cursor and then advances it: at index 0, next returns element 0 and leaves
        // index at 1.
        int current = this.index;
        this.index = current + 1;
        return this.getElement(current);
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if(!this.hasPrevious()) {
            throw new NoSuchElementException();
        }

        // Decrements before reading, so calling previous right after next returns the same element
        // again.
        return this.getElement(--this.index);
    }

    @Override
    public final int previousIndex() {
        // Returns -1 when the cursor is at the start, as ListIterator requires.
        return this.index - 1;
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
