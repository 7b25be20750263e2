/*
 * Static guards for callers: null checks go to AppLog.fail or Preconditions2, state checks go to
 * Preconditions2, and the flag and thread checks throw IllegalStateException themselves.
 */
package unnamed;

public abstract class Checks
{
    public static void requireNonNull(final Object o, final String s) {
        if (o != null) {
            return;
        }
        AppLog.fail(s);
    }

    public static void checkState(final String message, final boolean condition) {
        Preconditions2.checkState(message, condition);
    }

    public static Object checkNotNull(final Object o) {
        return Preconditions2.checkNotNull(o, null);
    }

    public static void checkFlag(final boolean actual, final boolean expected) {
        // If true was expected and false was found, the renderer is reported as not initialized;
        // the reverse reports one that is already initialized.
        if (actual != expected) {
            throw new IllegalStateException(expected ? "Renderer is not initialized." : "Renderer is already initialized.");
        }
    }

    public static void checkThread(final Thread thread) {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Method call must be made on the renderer thread.");
        }
    }
}
