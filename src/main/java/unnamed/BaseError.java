/*
 * Checked IOException subclass whose only state is the message passed to its constructor.
 */
package unnamed;

import java.io.IOException;

/**
 * A request failure known by its message alone.
 */
public abstract class BaseError extends IOException {
    public BaseError(String message) {
        super(message);
    }
}
