/*
 * Read-only ListIterator that walks an UnmodifiableList by index. The size is read once at
 * construction, and hasNext, next and previous stay within 0..size. add and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Unmodifiable index-based list iterator over {@link #list}.
 */
public final class ListItr extends ListIteratorBase implements ListIterator {
    /**
     * Cursor position between elements: next returns the element at index, and previous returns
     * the one before it.
     */
    public int index;
    /**
     * Fixed at construction, so a later change in the list's size does not move the iteration
     * bound.
     */
    public final int size;
    public final UnmodifiableList list;

    public ListItr(UnmodifiableList list, int position) {
        super(2);
        int listSize = list.size();
        // The position may equal the size, which puts the cursor after the last element; for a
        // size of 3, positions 0 to 3 pass.
        IndexChecks.checkPositionIndex(position, listSize);
        this.index = position;
        this.size = listSize;
        this.list = list;
    }

    public final Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            // Post-increment, so next returns the element at the old index and nextIndex then
            // reports one past it.
            this.index = i + 1;
            return getItem(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Decrements before reading, so a call to next followed by previous returns the same
            // element twice.
            int i = this.index - 1;
            this.index = i;
            return getItem(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
