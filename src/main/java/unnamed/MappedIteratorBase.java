/*
 * Maps elements lazily: each next reads one backing element and passes it to mapElement, while
 * hasNext and remove go straight to the backing iterator.
 */
package unnamed;

import java.util.Iterator;

/**
 * An iterator that maps each element of the backing iterator as it is read.
 */
public abstract class MappedIteratorBase implements Iterator {
    public final Iterator backing;

    public MappedIteratorBase(Iterator backing) {
        // getClass on null throws NullPointerException, so a null backing iterator fails at
        // construction rather than at first use.
        backing.getClass();
        this.backing = backing;
    }

    public abstract Object mapElement(Object in);

    @Override
    public final boolean hasNext() {
        return backing.hasNext();
    }

    @Override
    public final Object next() {
        return mapElement(backing.next());
    }

    @Override
    public final void remove() {
        backing.remove();
    }
}
