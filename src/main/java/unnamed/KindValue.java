/*
 * An immutable pair of a state code and the error behind it, which may be null.
 */
package unnamed;

/** A camera's state as observers see it: 1 pending open, 2 opening, 3 open, 4 closing, 5 closed; and the error that led there, if any. */
public final class KindValue {
    public final int type;
    public final Object error;

    public KindValue(int type, Object error) {
        this.type = type;
        this.error = error;
    }
}
