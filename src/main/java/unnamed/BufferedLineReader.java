/*
 * Wraps a StreamSource in a Buffer2 and serves reads from that buffer, pulling from upstream in
 * 8192-byte chunks only when the buffer holds too little. request is the one fill loop. require,
 * hasAtLeast, exhausted, skip, the byte-array, string and line readers and rangeEquals all go
 * through it, so once closed they throw IllegalStateException. close closes upstream a single time
 * and then drops whatever was still buffered.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Reads an upstream source through a buffer, so bytes can be read as lines, numbers or strings. */
public final class BufferedLineReader implements LineReader {
    public final StreamSource upstream;
    public final Buffer2 buffer = new Buffer2();
    public boolean closed;

    public BufferedLineReader(StreamSource upstream) {
        this.upstream = upstream;
    }

    /** Fills the buffer until it holds byteCount bytes; false when upstream ends first. */
    public boolean request(long byteCount) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // One upstream read may add fewer bytes than asked, so the loop repeats until the buffer
        // holds enough. For example, request(10000) on an empty buffer needs at least two reads of
        // up to 8192.
        while (buffer.size() < byteCount) {
            if (upstream.read(buffer, 8192L) == -1L) {
                return false;
            }
        }
        return true;
    }

    public void require(long byteCount) {
        if (!request(byteCount)) {
            // EOFException is checked, but sneakyThrow rethrows it from a method that declares no
            // throws clause.
            throw sneakyThrow(new EOFException());
        }
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        // Upstream is read only when the buffer is empty, and at most what is buffered is
        // returned. A read may therefore give fewer than byteCount bytes; -1 means upstream has
        // ended.
        if (buffer.size() == 0L && upstream.read(buffer, 8192L) == -1L) {
            return -1L;
        }
        return buffer.read(sink, Math.min(byteCount, buffer.size()));
    }

    @Override
    public Timeout getTimeout() {
        return upstream.getTimeout();
    }

    @Override
    public boolean hasAtLeast(long byteCount) {
        return request(byteCount);
    }

    @Override
    public boolean exhausted() {
        return !request(1L);
    }

    @Override
    public byte readByte() {
        require(1L);
        return buffer.readByte();
    }

    @Override
    public int readInt() {
        require(4L);
        return buffer.readInt();
    }

    @Override
    public void skip(long byteCount) {
        while (byteCount > 0) {
            require(1L);
            // Skips in buffered chunks, so a large skip never holds the whole range at once.
            // require(1) throws EOFException if upstream ends before byteCount bytes are gone.
            long toSkip = Math.min(byteCount, buffer.size());
            buffer.skip(toSkip);
            byteCount -= toSkip;
        }
    }

    public ByteString readByteString(long byteCount) {
        require(byteCount);
        return new ByteString(buffer.readByteArray(byteCount));
    }

    @Override
    public byte[] readByteArray() {
        // Asks for one byte more than is buffered until upstream ends, so the whole remaining
        // stream is loaded into memory before it is returned.
        while (request(buffer.size() + 1L)) {
        }
        return buffer.readByteArray();
    }

    @Override
    public String readAll() {
        return new String(readByteArray(), TextCharsets.UTF_8);
    }

    @Override
    public String readString(Charset charset) {
        return new String(readByteArray(), charset);
    }

    @Override
    public String readLine() {
        // Fills until a newline is buffered. At the end of the stream, the leftover text without a
        // newline is returned, or null when nothing is left.
        while (buffer.buffer.indexOf((byte) '\n') == -1L) {
            if (!request(buffer.size() + 1L)) {
                return buffer.size() == 0L ? null : buffer.readAll();
            }
        }
        return buffer.readLine();
    }

    @Override
    public String readLine(long limit) throws EOFException {
        // Stops filling once a newline is present, the buffer has grown past limit, or upstream
        // ends. The buffer's readLine(limit) then decides the result.
        while (buffer.buffer.indexOf((byte) '\n') == -1L && buffer.size() <= limit && request(buffer.size() + 1L)) {
        }
        return buffer.readLine(limit);
    }

    @Override
    public boolean rangeEquals(long offset, byte[] prefix) {
        // Requests first so the whole compared range is present. The result is false when the
        // stream ends before offset plus prefix.length bytes.
        return request(offset + prefix.length) && buffer.rangeEquals(offset, prefix);
    }

    @Override
    public InputStream inputStream() {
        return new SourceInputStream(this, 1);
    }

    @Override
    public void close() {
        // A second close does nothing.
        if (closed) {
            return;
        }
        // closed is set before upstream.close, so a failing upstream close still leaves the reader
        // closed, though the buffer is then not cleared.
        closed = true;
        try {
            upstream.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
        buffer.clear();
    }

    @Override
    public String toString() {
        return "buffer(" + upstream + ")";
    }

    /**
     * The cast to T is erased, so any Throwable leaves unchanged. The RuntimeException return type
     * lets callers write "throw sneakyThrow(...)" so the compiler sees the method end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
