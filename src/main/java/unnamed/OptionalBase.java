/*
 * Subclasses supply the storage; callers check isPresent before get, or use getOrNull instead.
 */
package unnamed;

/** An immutable value that may be absent. */
public abstract class OptionalBase {

    /** The value; only call when isPresent. */
    public abstract Object get();

    /** The value, or null when absent. */
    public abstract Object getOrNull();

    public abstract boolean isPresent();
}
