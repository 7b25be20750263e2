/*
 * Adapts a LineReader to InputStream, with kind choosing the backing. Kind 0 reads straight from a
 * Buffer2; any other kind reads from a BufferedLineReader whose internal buffer is refilled from
 * upstream in 8192-byte requests whenever it runs empty. Each method casts source according to
 * kind, so kind must match the reader passed in. For a closed BufferedLineReader, available and
 * both reads call AppLog.fail with closed and return 0 if that call returns.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SourceInputStream extends InputStream {
    public final int kind;
    public final LineReader source;

    public SourceInputStream(LineReader reader, int i) {
        super();
        this.kind = i;
        this.source = reader;

    }

    private final void noop() {
    }


    @Override
    public final int available() {
        int kind = this.kind;
        LineReader reader = this.source;
        int closedResult = 0;
        switch (kind) {
            case 0:
                long size = ((Buffer2) reader).size();
                // Clamps the long size to int range: 3,000,000,000 buffered bytes are reported as
                // 2,147,483,647.
                return (int) Math.min(size, 2147483647L);
            default:
                BufferedLineReader buffered = (BufferedLineReader) reader;
                if (!buffered.closed) {
                    size = buffered.buffer.size();
                    return (int) Math.min(size, 2147483647L);
                } else {
                    AppLog.fail("closed");
                    return closedResult;
                }
        }
    }

    @Override
    public final void close() throws IOException {
        int kind = this.kind;
        LineReader reader = this.source;
        switch (kind) {
            case 0:
                // Closing a Buffer2-backed stream does nothing; only a buffered reader is closed.
                break;
            default:
                ((BufferedLineReader) reader).close();
        }
    }

    @Override
    public final int read() {
        int kind = this.kind;
        int end = -1;
        int closedResult = 0;
        LineReader reader = this.source;
        switch (kind) {
            case 0:
                Buffer2 buffer = (Buffer2) reader;
                // Masking with 255 turns byte -1 into 255, so only an empty buffer yields -1.
                return buffer.size() > 0L ? buffer.readByte() & 255 : end;
            default:
                BufferedLineReader buffered = (BufferedLineReader) reader;
                Buffer2 pending = buffered.buffer;
                if (!buffered.closed) {
                    // Fetches only when nothing is buffered; a -1 from upstream means it is
                    // exhausted and ends the stream.
                    if (pending.size() == 0L) {
                        long fetched = buffered.upstream.read(pending, 8192L);
                        if (fetched == -1L) {
                            return end;
                        }
                    }

                    return pending.readByte() & 255;
                } else {
                    AppLog.fail("closed");
                    return closedResult;
                }
        }
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        LineReader reader = this.source;
        switch (kind) {
            case 0:
                Buffer2 buffer = (Buffer2) reader;
                // Describes the stream as its source's string followed by .inputStream().
                return buffer + ".inputStream()";
            default:
                BufferedLineReader buffered = (BufferedLineReader) reader;
                return buffered + ".inputStream()";
        }
    }

    @Override
    public final int read(byte[] bytes, int offset, int count) {
        int kind = this.kind;
        LineReader reader = this.source;

        int result;
        Buffer2 pending;
        switch (kind) {
            case 0:
                Buffer2 buffer = (Buffer2) reader;
                // Buffer2-backed reads go straight to the buffer with no upstream fetch.
                int read = buffer.read(bytes, offset, count);
                return read;
            default:
                int closedResult = 0;
                result = -1;
                BufferedLineReader buffered = (BufferedLineReader) reader;
                pending = buffered.buffer;
                if (!buffered.closed) {
                    // Offset and count are checked against the array length before any upstream
                    // fetch.
                    AudioConstants.checkOffsetAndCount(bytes.length, offset, count);
                    if (pending.size() == 0L) {
                        long fetched = buffered.upstream.read(pending, 8192L);
                        if (fetched == -1L) {
                            return result;
                        }
                    }

                    result = pending.read(bytes, offset, count);
                    return result;
                } else {
                    AppLog.fail("closed");
                    return closedResult;
                }
        }
    }
}
