/*
 * A byte sink contract: write takes byteCount bytes from a Buffer2, while flush and close follow
 * Flushable and Closeable. timeout returns the shared Timeout.d unless an implementation overrides
 * it.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** Receives bytes taken from a buffer. */
public interface Sink extends Closeable, Flushable {
    void write(Buffer2 source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    @Override
    void close() throws IOException;

    /** The time limit on writes; none unless the sink has one. */
    default Timeout timeout() {
        return Timeout.d;
    }
}
