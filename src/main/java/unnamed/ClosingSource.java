/*
 * Wraps a SourceBuffer so that endOfInput() runs exactly once: on the first read returning -1, or
 * on close if input was not yet exhausted. Once exhausted, reads return -1 without calling the
 * delegate; reads after close, and negative byte counts, are reported through AppLog and return 0.
 */
package unnamed;

public final class ClosingSource extends ForwardingSource {

    public boolean exhausted;

    public ClosingSource(SourceBuffer source) {
        super(source);
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        sink.getClass();
        if (byteCount < 0L) {
            AppLog.argumentError(byteCount, "byteCount < 0: ");
            return 0;
        }

        if (closed) {
            AppLog.stateError("closed");
            return 0;
        }

        if (exhausted) return -1L;

        long read = super.read(sink, byteCount);
        if (read == -1L) {
            exhausted = true;
            endOfInput();
            return -1L;
        }

        return read;
    }
    @Override
    public final void close() {
        if (closed) return;

        if (!exhausted) {
            endOfInput();
        }
        closed = true;
        // not super.close()
        return;
    }
}
