/*
 * Reading contract over a buffered byte source. It also serves as a StreamSource and must be
 * closed when done.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** A buffered source of bytes read in lines, strings or numbers. */
public interface LineReader extends StreamSource, Closeable {
    /** True when at least byteCount bytes can be read before the source is exhausted. */
    boolean hasAtLeast(long byteCount) throws IOException;

    /**
     * True when no bytes remain in the buffer or the underlying source.
     */
    boolean exhausted() throws IOException;

    byte readByte() throws IOException;

    int readInt() throws IOException;

    void skip(long byteCount) throws IOException;

    byte[] readByteArray() throws IOException;

    String readAll() throws IOException;

    /**
     * Decodes the remaining bytes with the given charset, while readAll takes no charset argument.
     */
    String readString(Charset charset) throws IOException;

    /** Returns the next line without its terminator, or null at the end of the source. */
    String readLine() throws IOException;

    /** The next line, which must end within limit bytes, else EOFException. */
    String readLine(long limit) throws EOFException;

    /** True when the bytes starting at offset equal prefix; reads ahead as needed. */
    boolean rangeEquals(long offset, byte[] prefix) throws IOException;

    /**
     * Exposes the same source as a standard InputStream for APIs that need one.
     */
    InputStream inputStream();
}
