/*
 * Abstract holder whose two references are set once; either may be null.
 */
package unnamed;

/**
 * Two values kept in left, right order.
 */
public abstract class PairBase {
    public final Object first;
    public final Object second;

    public PairBase(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
