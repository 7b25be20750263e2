/*
 * An abstract list whose subclasses expose their backing array with an offset and a length. The
 * kind value is fixed at construction.
 */
package unnamed;

import java.util.AbstractList;

/**
 * A read-only list over a slice of an array.
 */
public abstract class g41 extends AbstractList {
    public final int kind;

    public g41(int kind) {
        this.kind = kind;
    }

    public abstract int copyInto(Object[] dst);

    public abstract int internalLength();

    public abstract int internalOffset();

    public abstract Object[] internalArray();
}
