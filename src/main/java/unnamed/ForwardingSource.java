/*
 * The base body source for one HTTP/1.1 exchange. read passes through to the codec's source; on an
 * I/O failure it poisons the connection and ends the body before rethrowing. endOfInput moves the
 * codec from state 5 to 6 and detaches the source's timeout.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

/** A response body source of an HTTP/1.1 exchange, reading from the connection's source. */
public abstract class ForwardingSource implements StreamSource {
    public final SourceBuffer codec;
    public final qo timeout;
    public boolean closed;

    public ForwardingSource(SourceBuffer codec) {
        this.codec = codec;
        this.timeout = new qo(codec.source.getTimeout());
    }

    @Override
    public Timeout getTimeout() {
        return timeout;
    }

    /** A failed read ends the body and keeps the connection from taking new exchanges. */
    @Override
    public long read(Buffer2 sink, long byteCount) {
        try {
            return codec.source.read(sink, byteCount);
        } catch (Exception e) {
            // Only I/O failures mark the connection and end the body; other exceptions are
            // rethrown without that.
            if (e instanceof IOException || e instanceof UncheckedIOException) {
                codec.connection.noNewExchanges = true;
                endOfInput();
            }
            // The original exception is rethrown unwrapped, so a checked IOException reaches the
            // caller as itself.
            throw sneakyThrow(e);
        }
    }

    /** Marks the body as read to its end and detaches its timeout from the connection's. */
    public final void endOfInput() {
        SourceBuffer codec = this.codec;
        // Already in state 6 returns at once, so ending twice is harmless; any state other than 5
        // or 6 throws.
        if (codec.state == 6) {
            return;
        }
        if (codec.state != 5) {
            throw new IllegalStateException("state: " + codec.state);
        }
        Timeout detached = timeout.e;
        // The timeout is pointed at Timeout.d before a and b are called on the one it held before.
        timeout.e = Timeout.d;
        detached.a();
        detached.b();
        codec.state = 6;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
