/*
 * Extends InterruptedIOException, so code catching IOException also catches this cancellation.
 */
package unnamed;

import java.io.InterruptedIOException;

/**
 * The request it interrupts was cancelled or went stale.
 */
public final class OperationCancelledException extends InterruptedIOException {
    public OperationCancelledException(String message) {
        super(message);
    }
}
