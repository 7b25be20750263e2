/*
 * Writes each block of bytes to the owner's underlying sink in HTTP chunked transfer encoding: the
 * byte count in hexadecimal, CRLF, the bytes, then CRLF. close writes the terminating chunk and
 * then sets the owner's state to 3. After close, flush does nothing.
 */
package unnamed;

/**
 * An HTTP body with alternating chunk sizes and chunk bodies.
 */
public final class ChunkedSink implements Sink {
    public final SourceBuffer owner;
    public final qo timeout;
    public boolean closed;

    public ChunkedSink(SourceBuffer sb) {
        this.owner = sb;
        this.timeout =  new qo(((BufferSink)
                sb.sink).timeout());
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override
    public final void write(Buffer2 buffer2, long l) {
        BufferSink e = (BufferSink) owner.sink;
        if (this.closed) {
            AppLog.illegalState("closed");
            return;
        }

        // A zero count returns without writing, because a zero-size chunk would be read as the
        // terminating chunk and end the body early.
        if (l == 0L) {
            return;
        }

        // For l = 26 this emits "1a\r\n", then the 26 bytes, then "\r\n".
        e.writeHexadecimalUnsignedLong(l);
        e.writeUtf8("\r\n");
        e.write(buffer2, l);
        e.writeUtf8("\r\n");
    }

    @Override
    public final synchronized void flush() {
        if (this.closed) {
            return;
        }
        ((BufferSink) this.owner.sink).flush();
    }

    @Override
    public final synchronized void close() {
        if (this.closed) {
            return;
        }

        this.closed = true;
        BufferSink e = (BufferSink) this.owner.sink;
        // A zero-length chunk followed by an empty trailer section marks the end of the chunked
        // body.
        String ba = "0\r\n\r\n";
        e.writeUtf8(ba);

        qo forwarding = this.timeout;
        Timeout detached = forwarding.e;
        forwarding.e = Timeout.d;
        detached.a();
        detached.b();

        this.owner.state = 3;
    }
}
