/*
 * Null-safe equality: the same reference, including two nulls, or a non-null a whose equals
 * accepts b.
 */
package unnamed;

public abstract class ObjectEquals {
    public static boolean objectsEqual(final Object a, final Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
