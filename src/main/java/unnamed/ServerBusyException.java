package unnamed;

import java.io.IOException;

/**
 * The service has no quota left for now (HTTP 429); the message says when to try again.
 */
public final class ServerBusyException extends IOException {
    public ServerBusyException(String message, Throwable cause) {
        super(message, cause);
    }
}
