/*
 * Closes a resource without masking an earlier failure. With no earlier failure, a close error is
 * rethrown wrapped in RuntimeException. With an earlier failure, the close error is attached to it
 * as suppressed.
 */
package unnamed;

import java.io.Closeable;

/** Closes a resource after a failure without hiding that failure. */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeException) {
            // Any Throwable from close is caught here, including errors, so the original cause
            // remains the one the caller rethrows.
            cause.addSuppressed(closeException);
        }
    }
}
