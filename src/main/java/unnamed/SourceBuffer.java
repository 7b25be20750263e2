/*
 * A holder for one exchange's connection, reader and writer. state starts at 0 and is a plain int
 * with no checks here, so whatever moves it must keep to the stage order.
 */
package unnamed;

/**
 * An HTTP/1.1 exchange on one connection: the connection's buffered source and sink, and how far
 * the exchange has got (0 idle, 1 request body open, 2 writing the request body, 3 reading the
 * response headers, 4 response body open, 5 reading the response body, 6 closed).
 */
public final class SourceBuffer {
    public final PooledConnection connection;
    public final LineReader source;
    public final BufferSink sink;
    public int state;

    public SourceBuffer(PooledConnection connection, LineReader source, BufferSink sink) {
        this.connection = connection;
        this.source = source;
        this.sink = sink;
    }
}
