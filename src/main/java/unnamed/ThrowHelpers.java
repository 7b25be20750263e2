/*
 * Always throws NullPointerException with the given message and never returns normally.
 */
package unnamed;

public final class ThrowHelpers {
    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }
}
