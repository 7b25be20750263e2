/*
 * Tracks one stream's lifetime. close and abort share closeInternal, which records the first
 * nonzero error code, wakes waiting threads and removes the stream from the connection. isOpen and
 * cancelStreamIfNecessary judge both halves: the source counts as done when it is blocking or
 * closed, and the sink when it is client or closed.
 */
package unnamed;

import java.io.IOException;

/**
 * One HTTP/2 stream of a connection: its incoming data (source), outgoing data (sink), read and
 * write timeouts, flow-control counts, and the error code that ended it (0 while it is not reset).
 */
public final class Http2Stream {
    public final int id;
    public final Connection connection;
    public final PipeSource source;
    public final StreamSink sink;
    public final PingWatchdog readTimeout = new PingWatchdog(this);
    public final PingWatchdog writeTimeout = new PingWatchdog(this);
    public long readBytesTotal;
    public long readBytesAcknowledged;
    public long writeBytesTotal;
    public long writeBytesMaximum;
    public int errorCode;
    public IOException errorException;

    public Http2Stream(int id, Connection connection, boolean outFinished, boolean inFinished) {
        this.id = id;
        this.connection = connection;
        // The send limit starts at the peer's setting and the receive buffer at the local setting,
        // so the two directions follow different settings.
        this.writeBytesMaximum = connection.peerSettings.getLimit();
        this.source = new PipeSource(this, connection.okHttpSettings.getLimit(), inFinished);
        this.sink = new StreamSink(this, outFinished);
    }

    /** Resets the stream now with errorCode, unless it already ended. */
    public void close(int errorCode, IOException errorException) throws IOException {
        if (closeInternal(errorCode, errorException)) {
            connection.writeSynReset(id, errorCode);
        }
    }

    /** Resets the stream with errorCode from the connection's task queue, unless it already ended. */
    public void abort(int errorCode) {
        if (closeInternal(errorCode, null)) {
            connection.writeSynResetLater(id, errorCode);
        }
    }

    private boolean closeInternal(int errorCode, IOException errorException) {
        synchronized (this) {
            // A nonzero errorCode means the stream already ended, so later resets return false and
            // send nothing; only the first code and exception are kept. Passing 0 would leave the
            // stream looking open.
            if (this.errorCode != 0) {
                return false;
            }
            this.errorCode = errorCode;
            this.errorException = errorException;
            // notifyAll wakes any thread waiting on this stream's monitor so that it sees the
            // error.
            notifyAll();
            // When source.blocking and sink.client are both set, the stream is neither removed nor
            // reset here.
            if (source.blocking && sink.client) {
                return false;
            }
        }
        connection.removeStream(id);
        return true;
    }

    /** Cancels the stream when the reader closed its source early; forgets it once both sides ended. */
    public void cancelStreamIfNecessary() {
        boolean cancel;
        boolean open;
        synchronized (this) {
            // Both decisions are read together under the lock and acted on after it. That way
            // close and removeStream, which call into the connection, run without this stream's
            // monitor held. The reset uses code 9.
            cancel = !source.blocking && source.closed && (sink.client || sink.closed);
            open = isOpen();
        }
        if (cancel) {
            try {
                close(9, null);
            } catch (IOException e) {
                // sneakyThrow rethrows the checked IOException unchanged without declaring it.
                throw sneakyThrow(e);
            }
        } else if (!open) {
            connection.removeStream(id);
        }
    }

    public synchronized boolean isOpen() {
        if (errorCode != 0) {
            return false;
        }
        return !((source.blocking || source.closed) && (sink.client || sink.closed));
    }

    /** Throws when no more data may be written on the stream. */
    public void checkOutNotClosed() {
        // The order decides which reason wins: a closed sink is reported before a finished one,
        // and either before a reset. A reset with no stored exception throws an ErrorCodeException
        // carrying its code.
        if (sink.closed) {
            throw sneakyThrow(new IOException("stream closed"));
        } else if (sink.client) {
            throw sneakyThrow(new IOException("stream finished"));
        } else if (errorCode != 0) {
            throw sneakyThrow(errorException != null ? errorException : new ErrorCodeException(errorCode));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
