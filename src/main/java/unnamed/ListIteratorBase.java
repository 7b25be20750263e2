/*
 * Abstract iterator whose remove always throws UnsupportedOperationException; subclasses supply
 * hasNext and next, and kind stays fixed after construction.
 */
package unnamed;

import java.util.Iterator;

// Base of the read-only list iterators; kind tells which one it is.
public abstract class ListIteratorBase implements Iterator {
    public final int kind;

    public ListIteratorBase(int kind) {
        this.kind = kind;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
