/*
 * Turns a buffered byte source and an Inflater into a StreamSource of decompressed bytes. read
 * calls inflateInto until it produces output; it returns -1 once the inflater is finished or needs
 * a dictionary, and throws EOFException if the source runs dry first. inflateInto hands the
 * source's head segment to the inflater, inflates straight into the sink's writable tail segment,
 * and skips from the source only the bytes the inflater consumed.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import okio.Segment;
import okio.SegmentPool;

public final class InflaterSource implements StreamSource {
    /**
     * Bytes of the source's head segment given to the inflater and not yet consumed; they stay in
     * the source until skipped, which carries them across calls.
     */
    public int bufferBytesHeldByInflater;
    public boolean closed;
    public final BufferedLineReader source;
    public final Inflater inflater;

    public InflaterSource(BufferedLineReader source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    @Override
    public final Timeout getTimeout() {
        return source.upstream.getTimeout();
    }

    @Override
    public final void close() throws IOException {
        // A second close does nothing; the inflater is ended before the source is closed.
        if (closed) {
            return;
        }
        inflater.end();
        closed = true;
        source.close();
    }

    /**
     * Returns the number of bytes appended to {@code sink}. Returns 0 if the
     * inflater requires a dictionary or if this source is exhausted.
     */
    public final long inflateInto(Buffer2 sink, long byteCount) {
        try {
            if (sink == null) {
                throw new NullPointerException();
            }
            if (byteCount < 0) {
                AppLog.failArgument(byteCount, "byteCount < 0: ");
                return 0L;
            }
            if (closed) {
                AppLog.failState("closed");
                return 0L;
            }
            if (byteCount == 0) {
                return 0L;
            }

            try {
                Segment tail = sink.writableSegment(1);
                // Limited to the tail's free space: with tail.limit at 8000 and byteCount 1000,
                // toRead is 192, and the min keeps the int cast in range.
                int toRead = (int) Math.min(byteCount, 8192 - tail.limit);

                // Feed the inflater from the source's buffer when it needs input.
                if (inflater.needsInput() && !source.exhausted()) {
                    Segment head = source.buffer.buffer.head;
                    // Throws NullPointerException if the source buffer has no head segment.
                    head.getClass();
                    bufferBytesHeldByInflater = head.limit - head.pos;
                    inflater.setInput(head.data, head.pos,
                            bufferBytesHeldByInflater);
                }

                int bytesInflated = inflater.inflate(tail.data, tail.limit,
                        toRead);

                // If the inflater has processed any input, release it to source.
                if (bufferBytesHeldByInflater != 0) {
                    // Example: 100 bytes handed over with 30 still remaining means 70 were
                    // consumed, so 70 are skipped from the source and 30 stay held.
                    int inflaterHeld = bufferBytesHeldByInflater - inflater.getRemaining();
                    bufferBytesHeldByInflater -= inflaterHeld;
                    source.skip(inflaterHeld);
                }

                if (bytesInflated > 0) {
                    tail.limit += bytesInflated;
                    sink.buffer.setSize$okio(sink.size() + bytesInflated);
                    return bytesInflated;
                }
                // A tail segment that received no bytes is unlinked and returned to the pool, so
                // the sink is not left with an empty segment.
                if (tail.pos == tail.limit) {
                    sink.buffer.head = tail.pop();
                    SegmentPool.recycle(tail);
                }

                return 0L;
            } catch (DataFormatException e) {
                throw new IOException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            if (sink == null) {
                throw new NullPointerException();
            }

            while (true) {
                // A 0 here means no output yet, so the checks below decide between ending, failing
                // or looping again.
                long bytesInflated = inflateInto(sink, byteCount);
                if (bytesInflated > 0) {
                    return bytesInflated;
                }
                if (inflater.finished() || inflater.needsDictionary()) {
                    return -1L;
                }
                // An empty source while the inflater is neither finished nor waiting on a
                // dictionary means the compressed stream was cut short.
                if (source.exhausted()) {
                    throw new EOFException("source exhausted prematurely");
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
