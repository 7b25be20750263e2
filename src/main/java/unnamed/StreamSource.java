/*
 * Closeable source whose read takes a Buffer2 and a byte count and returns a long, plus access to
 * its Timeout.
 */
package unnamed;

import java.io.Closeable;

public interface StreamSource extends Closeable {
    long read(Buffer2 sink, long byteCount);

    Timeout getTimeout();
}
