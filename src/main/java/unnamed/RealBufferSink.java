/*
 * Adapts an okio BufferedSink to BufferSink. Typed writes go into a Buffer2 laid over the sink's
 * own buffer, and complete segments are then pushed on to the sink, while flush, emit and close go
 * straight to the sink. okio's checked IOException is rethrown as UncheckedIOException everywhere
 * except write(ByteBuffer) and close.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import okio.BufferedSink;

/** A BufferSink that writes through to an okio sink, sharing its buffer. */
public final class RealBufferSink implements BufferSink {
    public final BufferedSink sink;
    public final Buffer2 buffer;
    public boolean closed;

    public RealBufferSink(BufferedSink sink) {
        this.sink = sink;
        // Built on sink.getBuffer(), so bytes written through buffer land directly in the okio
        // sink's buffer with no copy step in between.
        this.buffer = new Buffer2(sink.getBuffer());
    }

    @Override
    public Buffer2 buffer() {
        return buffer;
    }

    /** Writes complete segments of the buffer on to the underlying sink. */
    public BufferSink emitCompleteSegments() {
        // Only whole segments leave here; a partial tail stays buffered until emit, flush or
        // close, so many small writes are batched.
        try {
            sink.emitCompleteSegments();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    @Override
    public BufferSink emit() {
        try {
            sink.emit();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        buffer.write(source, byteCount);
        emitCompleteSegments();
    }

    @Override
    public BufferSink write(byte[] source) {
        buffer.write(source);
        return emitCompleteSegments();
    }

    @Override
    public BufferSink writeByteString(ByteString byteString) {
        buffer.writeByteString(byteString);
        return emitCompleteSegments();
    }

    @Override
    public BufferSink writeDecimalLong(long v) {
        buffer.writeDecimalLong(v);
        return emitCompleteSegments();
    }

    public BufferSink writeHexadecimalUnsignedLong(long v) {
        buffer.writeHexadecimalUnsignedLong(v);
        return emitCompleteSegments();
    }

    @Override
    public BufferSink writeInt(int i) {
        buffer.writeInt(i);
        return emitCompleteSegments();
    }

    @Override
    public BufferSink writeUtf8(String string) {
        buffer.writeUtf8(string);
        return emitCompleteSegments();
    }

    @Override
    public BufferSink writeByte(int i) {
        buffer.writeByte(i);
        return emitCompleteSegments();
    }

    @Override
    public BufferSink writeShort(int i) {
        buffer.writeShort(i);
        return emitCompleteSegments();
    }

    @Override
    public int write(ByteBuffer source) throws IOException {
        // Bypasses buffer and emitCompleteSegments and writes straight to the okio sink, whose
        // IOException stays checked.
        return sink.write(source);
    }

    @Override
    public boolean isOpen() {
        return !closed;
    }

    @Override
    public void flush() {
        try {
            sink.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        // Set before sink.close, so even if that close throws, isOpen reports false and a second
        // close returns at once.
        closed = true;
        sink.close();
    }
}
