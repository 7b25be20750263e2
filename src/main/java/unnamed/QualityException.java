/*
 * Extends IOException, so handlers for I/O errors also catch it. It carries only the message.
 */
package unnamed;

import java.io.IOException;

/**
 * The photo was not good enough to read; the message tells the user what to change.
 */
public class QualityException extends IOException {
    public QualityException(String message) {
        super(message);
    }
}
