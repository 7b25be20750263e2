/*
 * Applies transform lazily, one element per next call; a null backing iterator is accepted and
 * fails only at its first use.
 */
package unnamed;

import java.util.Iterator;

// Iterates another iterator's elements as passed through transform.
public abstract class MappingIterator implements Iterator {
    public final Iterator backingIterator;

    public MappingIterator(Iterator backingIterator) {
        this.backingIterator = backingIterator;
    }

    public abstract Object transform(Object element);

    @Override
    public final boolean hasNext() {
        return backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        return transform(backingIterator.next());
    }

    @Override
    public final void remove() {
        // Removes the backing element that produced the last transformed value.
        backingIterator.remove();
    }
}
