/*
 * IOException for transfer failures, built from a message and, optionally, the cause behind it.
 */
package unnamed;

import java.io.IOException;

public class TransferException extends IOException {
    public TransferException(String message) {
        super(message);
    }

    public TransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
