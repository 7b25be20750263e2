/*
 * Checked IOException carrying only a message, so callers can catch it apart from other I/O
 * failures.
 */
package unnamed;

import java.io.IOException;

/**
 * The server asked the client to wait before trying again.
 */
public final class RetryAfterException extends IOException {
    public RetryAfterException(String message) {
        super(message);
    }
}
