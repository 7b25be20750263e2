/*
 * Static guards that throw as soon as a condition fails; in every boolean check the message comes
 * first.
 */
package unnamed;

public final class Preconditions2 {
    /**
     * Behaves the same as checkArgument.
     */
    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Returns the value, so the check can sit inline in an assignment.
     */
    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
