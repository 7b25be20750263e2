/*
 * Subclasses call ensureMutable before every write. Once makeImmutable has run, such writes throw
 * UnsupportedOperationException, and no method here sets the flag back to true. viewFrom simply
 * forwards to copyWithCapacity.
 */
package unnamed;

import java.util.AbstractList;

// Base of the message runtime's lists: writable until makeImmutable is called.
public abstract class MutableListBase extends AbstractList implements ViewList {
    public boolean isMutable;

    public MutableListBase(boolean mutable) {
        this.isMutable = mutable;
    }

    public final void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void makeImmutable() {
        isMutable = false;
    }

    // A writable copy holding the same elements, with room for capacity of them.
    public abstract ViewList copyWithCapacity(int capacity);

    @Override
    public final ViewList viewFrom(int capacity) {
        return copyWithCapacity(capacity);
    }
}
