/*
 * Wraps an okio Buffer and exposes it through LineReader and chainable write methods. Every call
 * works on the same wrapped buffer, so writes append to its end and reads consume from its front.
 * Buffer2 arguments are unwrapped to their okio buffers. okio's EOFException and IOException are
 * rethrown unchecked through sneakyThrow, so callers need no catch clauses.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.Segment;

/** An in-memory byte queue, backed by an okio buffer so it can be handed to okio code directly. */
public final class Buffer2 implements LineReader {
    /**
     * Public, so callers may use the okio buffer directly; changes made through it show in this
     * wrapper.
     */
    public final Buffer buffer;

    public Buffer2() {
        this(new Buffer());
    }

    public Buffer2(Buffer buffer) {
        this.buffer = buffer;
    }

    public long size() {
        return buffer.size();
    }

    public Buffer2 write(byte[] source, int byteCount) {
        buffer.write(source, 0, byteCount);
        return this;
    }

    public Buffer2 write(byte[] source) {
        buffer.write(source);
        return this;
    }

    /** Moves byteCount bytes from source to the end of this buffer. */
    public void write(Buffer2 source, long byteCount) {
        buffer.write(source.buffer, byteCount);
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        // Moves up to byteCount bytes into sink and returns how many moved, or -1 when this buffer
        // is empty.
        return buffer.read(sink.buffer, byteCount);
    }

    public int read(byte[] sink, int offset, int byteCount) {
        // Returns the count copied, or -1 when nothing is buffered.
        return buffer.read(sink, offset, byteCount);
    }

    /** Moves all of source to the end of this buffer. */
    public long writeAll(Buffer2 source) {
        try {
            return buffer.writeAll(source.buffer);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** The tail segment, with room for at least minimumCapacity bytes. */
    public Segment writableSegment(int minimumCapacity) {
        // Calls okio's internal writableSegment through its JVM name, which carries the $okio
        // suffix.
        return buffer.writableSegment$okio(minimumCapacity);
    }

    @Override
    public Timeout getTimeout() {
        return Timeout.d;
    }

    public Buffer2 writeUtf8(String text) {
        buffer.writeUtf8(text);
        return this;
    }

    public Buffer2 appendRange(int beginIndex, int endIndex, String text) {
        // Takes the range before the text, unlike okio's writeUtf8(text, begin, end); only
        // text[beginIndex, endIndex) is encoded.
        buffer.writeUtf8(text, beginIndex, endIndex);
        return this;
    }

    public Buffer2 appendString(String text) {
        return writeUtf8(text);
    }

    public Buffer2 writeCodePoint(int codePoint) {
        buffer.writeUtf8CodePoint(codePoint);
        return this;
    }

    public String readUtf8() {
        return buffer.readUtf8();
    }

    public Buffer2 writeByte(int b) {
        buffer.writeByte(b);
        return this;
    }

    public Buffer2 writeShort(int s) {
        buffer.writeShort(s);
        return this;
    }

    public Buffer2 writeInt(int i) {
        buffer.writeInt(i);
        return this;
    }

    public Buffer2 writeDecimalLong(long v) {
        buffer.writeDecimalLong(v);
        return this;
    }

    public Buffer2 writeHexadecimalUnsignedLong(long v) {
        buffer.writeHexadecimalUnsignedLong(v);
        return this;
    }

    public Buffer2 writeByteString(ByteString byteString) {
        buffer.write(byteString.e());
        return this;
    }

    public byte[] readByteArray(long byteCount) {
        try {
            // Fails with EOFException when fewer than byteCount bytes are buffered.
            return buffer.readByteArray(byteCount);
        } catch (EOFException e) {
            throw sneakyThrow(e);
        }
    }

    public ByteString readByteString(long byteCount) {
        return new ByteString(readByteArray(byteCount));
    }

    public ByteString readByteString() {
        // Without a count, drains the whole buffer.
        return new ByteString(buffer.readByteArray());
    }

    public void clear() {
        buffer.clear();
    }

    @Override
    public boolean hasAtLeast(long byteCount) {
        // Only compares the size; nothing is consumed.
        return buffer.size() >= byteCount;
    }

    @Override
    public boolean exhausted() {
        return buffer.exhausted();
    }

    @Override
    public byte readByte() {
        try {
            return buffer.readByte();
        } catch (EOFException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int readInt() {
        try {
            // Takes four bytes, big-endian, and throws EOFException when fewer are buffered.
            return buffer.readInt();
        } catch (EOFException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void skip(long byteCount) {
        try {
            buffer.skip(byteCount);
        } catch (EOFException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] readByteArray() {
        return buffer.readByteArray();
    }

    @Override
    public String readAll() {
        return buffer.readUtf8();
    }

    @Override
    public String readString(Charset charset) {
        return buffer.readString(charset);
    }

    @Override
    public String readLine() {
        try {
            // Returns null once the buffer is empty; a final line with no newline is returned as
            // it is, and the newline is never included.
            return buffer.readUtf8Line();
        } catch (EOFException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String readLine(long limit) throws EOFException {
        // The strict form throws EOFException when no newline appears within limit bytes.
        return buffer.readUtf8LineStrict(limit);
    }

    @Override
    public boolean rangeEquals(long offset, byte[] prefix) {
        // Compares the bytes at offset without consuming them.
        return buffer.rangeEquals(offset, okio.ByteString.of(prefix));
    }

    @Override
    public InputStream inputStream() {
        return buffer.inputStream();
    }

    /**
     * Holds no resource, so close does nothing and the buffer stays usable.
     */
    @Override
    public void close() {
    }

    /** Rethrows a checked exception without declaring it, as okio's Kotlin code does. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so any Throwable is thrown as it is; callers write throw
        // sneakyThrow(e) so the compiler sees the path end, though the method never returns.
        throw (T) thrown;
    }
}
