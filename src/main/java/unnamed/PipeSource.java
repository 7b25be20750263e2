/*
 * Read side of an Http2Stream: data waits in sourceBuffer until read moves it into the caller's
 * buffer, with the stream object as the one monitor for all shared state. Readers wait on that
 * monitor while the buffer is empty and are woken by notifyAll, close included. Read counts are
 * passed to the connection once half its settings limit accumulates, and bytes discarded on close
 * go back to connection flow control.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

// Source 侧缓冲区，跨线程通过 notifyAll 唤醒读方
public final class PipeSource implements StreamSource {

    // 接收侧写入的数据暂存
    public final Buffer2 sourceBuffer;
    public final Buffer2 sinkBuffer;
    public final long limit;
    /**
     * When true, read ignores the stream's error code and returns -1 on an empty buffer instead of
     * waiting.
     */
    public boolean blocking;
    public boolean closed;
    public final Http2Stream pipe;

    public PipeSource(Http2Stream pipe, long limit, boolean folded) {
        this.pipe = pipe;
        this.limit = limit;
        this.blocking = folded;
        this.sinkBuffer = new Buffer2();
        this.sourceBuffer = new Buffer2();
    }

    @Override
    public final Timeout getTimeout() {
        return this.pipe.readTimeout;
    }

    @Override
    public final void close() {
        long read;
        Http2Stream pipe = this.pipe;
        synchronized (pipe) {
            // Flag and drain happen under the stream lock so a reader woken from wait sees both
            // together.
            this.closed = true;
            Buffer2 temp = this.sourceBuffer;
            read = temp.size();
            temp.skip(temp.size());
            pipe.notifyAll();
        }
        // Discarded bytes count as consumed, so they are handed to connection flow control,
        // outside the lock.
        if (read > 0) {
            pipe.connection.updateConnectionFlowControl(read);
        }
        pipe.cancelStreamIfNecessary();
    }

    /**
     * 阻塞读取，直到有数据到达或流关闭。流被重置时抛出对应异常。
     */
    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            // A negative count is logged and answered with 0, not an exception.
            if (byteCount < 0) {
                AppLog.invalidArgument(byteCount, "byteCount < 0: ");
                return 0;
            }
            while (true) {
                Http2Stream pipe = this.pipe;
                IOException error;
                boolean retry;
                long readCount;
                synchronized (pipe) {
                    pipe.readTimeout.enter();
                    try {
                        int errorCode;
                        // Re-entering a monitor already held is allowed in Java, so this nested
                        // lock does not block.
                        synchronized (pipe) {
                            errorCode = pipe.errorCode;
                        }
                        error = null;
                        // The error is only captured here; buffered data still drains first, and
                        // the error is thrown once the buffer is empty.
                        if (errorCode != 0 && !this.blocking) {
                            error = pipe.errorException;
                            if (error == null) {
                                int currentCode;
                                synchronized (pipe) {
                                    currentCode = pipe.errorCode;
                                }
                                if (currentCode == 0) {
                                    throw new NullPointerException();
                                }
                                error = new ErrorCodeException(currentCode);
                            }
                        }
                        if (this.closed) {
                            throw new IOException("stream closed");
                        }
                        Buffer2 temp = this.sourceBuffer;
                        long bytesAvailable = temp.size();
                        retry = false;
                        if (bytesAvailable > 0) {
                            // Reads at most byteCount: with 10 bytes buffered and byteCount 4, 4
                            // move and 6 remain.
                            readCount = temp.read(sink, Math.min(byteCount, bytesAvailable));
                            pipe.readBytesTotal += readCount;
                            long bytesDelta = pipe.readBytesTotal - pipe.readBytesAcknowledged;
                            // With a limit of 65536 the threshold is 32768; reading to a total of
                            // 40000 with 0 acknowledged passes 40000 to connection.F and sets the
                            // acknowledged count to 40000.
                            if (error == null && bytesDelta >= pipe.connection.okHttpSettings.getLimit() / 2) {
                                pipe.connection.F(bytesDelta, pipe.id);
                                pipe.readBytesAcknowledged = pipe.readBytesTotal;
                            }
                        } else {
                            if (!this.blocking && error == null) {
                                try {
                                    // wait releases the stream monitor, nested holds included,
                                    // until a notifyAll wakes it; the loop then checks the buffer
                                    // again.
                                    pipe.wait();
                                    retry = true;
                                } catch (InterruptedException interruptException) {
                                    // Restores the interrupt status before turning the
                                    // interruption into an InterruptedIOException.
                                    Thread.currentThread().interrupt();
                                    throw new InterruptedIOException();
                                }
                            }
                            readCount = -1;
                        }
                    } finally {
                        pipe.readTimeout.exitAndThrowIfTimedOut();
                    }
                }
                if (retry) {
                    continue;
                }
                if (readCount != -1) {
                    return readCount;
                }
                if (error != null) {
                    throw error;
                }
                // No data, no error and no retry means end of stream.
                return -1;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
