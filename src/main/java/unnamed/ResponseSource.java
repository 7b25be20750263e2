/*
 * Adapts an okio BufferedSource to the LineReader interface, with almost every method forwarding
 * to the matching okio call. request and readUtf8 are aliases of hasAtLeast and readAll.
 * IOExceptions from okio propagate as they are. Where a signature does not declare IOException,
 * they are wrapped in UncheckedIOException.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

import okio.BufferedSource;

/** Response body bytes read from the connection through okio. */
public final class ResponseSource implements LineReader {
    public final BufferedSource source;

    public ResponseSource(BufferedSource source) {
        this.source = source;
    }

    @Override
    public boolean hasAtLeast(long byteCount) throws IOException {
        // True once at least byteCount bytes are buffered; false if the source ends first.
        return source.request(byteCount);
    }

    public boolean request(long byteCount) throws IOException {
        return hasAtLeast(byteCount);
    }

    public String readUtf8() throws IOException {
        return readAll();
    }

    @Override
    public boolean exhausted() throws IOException {
        return source.exhausted();
    }

    @Override
    public byte readByte() throws IOException {
        return source.readByte();
    }

    @Override
    public int readInt() throws IOException {
        return source.readInt();
    }

    @Override
    public void skip(long byteCount) throws IOException {
        source.skip(byteCount);
    }

    @Override
    public byte[] readByteArray() throws IOException {
        return source.readByteArray();
    }

    @Override
    public String readAll() throws IOException {
        // Reads everything left in the source as UTF-8, blocking until the source ends.
        return source.readUtf8();
    }

    @Override
    public String readString(Charset charset) throws IOException {
        return source.readString(charset);
    }

    @Override
    public String readLine() throws IOException {
        // Returns null once the source is exhausted; a last line without a newline is still
        // returned.
        return source.readUtf8Line();
    }

    @Override
    public String readLine(long limit) throws EOFException {
        // EOFException is rethrown unchanged because the signature declares it; any other
        // IOException must be wrapped.
        try {
            return source.readUtf8LineStrict(limit);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean rangeEquals(long offset, byte[] prefix) throws IOException {
        return source.rangeEquals(offset, okio.ByteString.of(prefix));
    }

    @Override
    public InputStream inputStream() {
        return source.inputStream();
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        try {
            // Reads into the okio buffer held by sink; -1 means the source is exhausted.
            return source.read(sink.buffer, byteCount);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Timeout getTimeout() {
        // Returns Timeout.d, not a timeout taken from source.
        return Timeout.d;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
