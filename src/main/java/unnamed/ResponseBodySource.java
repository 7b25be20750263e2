/*
 * Wraps a StreamSource for one exchange. read forwards to the delegate and adds each count to
 * bytesReceived. It calls complete when the body ends, when the declared length is reached or
 * exceeded, or when a read fails; close also calls it. complete reports to the exchange at most
 * once, guarded by completed; every later call just hands back its argument.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * The body of a response as read off its exchange: counts the bytes, checks them against the
 * declared length, and completes the exchange at the end of the body or on close.
 */
public final class ResponseBodySource implements StreamSource {
    public final AudioPlaybackController exchange;
    public final StreamSource delegate;
    public final long contentLength;
    public long bytesReceived;
    public boolean completed;
    public boolean closed;

    public ResponseBodySource(AudioPlaybackController exchange, StreamSource delegate, long contentLength) {
        this.exchange = exchange;
        this.delegate = delegate;
        this.contentLength = contentLength;
        // A zero-length body is finished before any read, so the exchange completes even if the
        // body is never read.
        if (contentLength == 0L) {
            complete(null);
        }
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        long read;
        try {
            read = delegate.read(sink, byteCount);
        } catch (Exception e) {
            if (e instanceof IOException) {
                // The IOException goes through complete so the exchange records the failure; what
                // gets thrown is whatever complete returns.
                throw sneakyThrow(complete((IOException) e));
            }
            throw sneakyThrow(e);
        }
        if (read == -1L) {
            IOException failure = complete(null);
            if (failure != null) {
                throw sneakyThrow(failure);
            }
            return -1L;
        }
        long newBytesReceived = bytesReceived + read;
        // A length of -1 is unknown and skips this check. E.g. contentLength 10 with reads of 6
        // then 5 gives 11 and a ProtocolException, and bytesReceived stays 6.
        if (contentLength != -1L && newBytesReceived > contentLength) {
            throw sneakyThrow(complete(new ProtocolException("expected " + contentLength + " bytes but received " + newBytesReceived)));
        }
        bytesReceived = newBytesReceived;
        // Completing as soon as the declared count arrives releases the exchange without waiting
        // for a final read of -1.
        if (newBytesReceived == contentLength) {
            IOException failure = complete(null);
            if (failure != null) {
                throw sneakyThrow(failure);
            }
        }
        return read;
    }

    @Override
    public Timeout getTimeout() {
        return delegate.getTimeout();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            delegate.close();
            complete(null);
        } catch (IOException e) {
            throw complete(e);
        }
    }

    /** Completes the exchange once; returns the failure as the exchange reports it. */
    public IOException complete(IOException e) {
        if (completed) {
            return e;
        }
        completed = true;
        return exchange.completeExchange(bytesReceived, true, false, e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
