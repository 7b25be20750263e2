/*
 * Signals a damaged log chunk and carries the bytes read before it in partialData, stored as given
 * and not copied.
 */
package unnamed;

import java.io.IOException;

/** A log file with a damaged chunk; partialData holds what was readable before it. */
public final class CorruptLogException extends IOException {
    public final byte[] partialData;

    public CorruptLogException(byte[] partialData) {
        super("corrupt log");
        this.partialData = partialData;
    }
}
