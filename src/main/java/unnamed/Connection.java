/*
 * Holds the state of one HTTP/2 connection and its write-side operations. writeData blocks writers
 * on this object's monitor until the peer's send window allows more bytes, and removeStream wakes
 * those waits. updateConnectionFlowControl counts bytes read and, through F, queues window updates
 * once half of the local limit is unacknowledged. terminate runs once: it closes every stream,
 * then the writer and socket, then shuts down the task queue.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.http2.Http2;
import okhttp3.internal.http2.PushObserver;

/**
 * An HTTP/2 connection: its streams, both sides' settings, flow-control counts, keep-alive pings,
 * the frame writer and the socket. Frames are written by okhttp's Http2Writer. Error codes count
 * HTTP/2 error codes from 1 (1 NO_ERROR, 2 PROTOCOL_ERROR, 8 REFUSED_STREAM, 9 CANCEL).
 */
public final class Connection {
    /** okhttp's HTTP/2 frame logger. */
    public static final Logger logger = Logger.getLogger(Http2.class.getName());

    /**
     * Used as the prefix of task names, for example name[5] writeSynReset.
     */
    public final String name;
    public final Socket socket;
    public final FrameWriter writer;
    /**
     * Resets and window updates are scheduled on this queue rather than written on the caller's
     * thread; terminate shuts it down.
     */
    public final TaskQueue taskQueue = TaskRunner.INSTANCE.newQueue();
    public TaskHandler listener = TaskHandler.defaultInstance;
    /** Server pushes are refused. */
    public final PushObserver observer = PushObserver.CANCEL;
    /** Ids of pushed streams not yet reset. */
    public final Set<Integer> pendingIds = new LinkedHashSet<>();
    /**
     * Open streams by id. writeData keeps waiting only while its stream is present here, and
     * removeStream and terminate take entries out.
     */
    public final Map<Integer, Http2Stream> streams = new LinkedHashMap<>();
    /** Settings this side sent, and the peer's settings. */
    public final FlaggedArray okHttpSettings = new FlaggedArray(3, (byte) 0);
    public FlaggedArray peerSettings = new FlaggedArray(3, (byte) 0);
    /**
     * Bytes received, and the part already returned to the peer as window updates; their
     * difference is the unacknowledged amount.
     */
    public long readBytesTotal;
    public long readBytesAcknowledged;
    /**
     * Bytes sent in DATA frames, and the send limit taken from peer settings; writeData blocks
     * while the total has reached the limit.
     */
    public long writeBytesTotal;
    public long writeBytesMaximum;
    /** Interval pongs received. */
    public int sendCount;
    /** Interval pings sent. */
    public int sendLimit;
    /** Pongs received, pings sent and the pong deadline of the pings sent when a stream times out. */
    public long sentPings;
    public long pingCounter;
    public long pingDeadline;
    /**
     * Set once by terminate; every later terminate call returns at once.
     */
    public boolean closed;

    public Connection(String name, Socket socket, FrameWriter writer) {
        this.name = name;
        this.socket = socket;
        this.writer = writer;
        okHttpSettings.setValue(7, 16777216);
        // The peer values are set before writeBytesMaximum is read from them, so the send limit
        // starts from these defaults.
        peerSettings.setValue(7, 65535);
        peerSettings.setValue(5, 16384);
        writeBytesMaximum = peerSettings.getLimit();
    }

    /** Writes up to byteCount bytes of buffer as DATA frames, as far as the peer's window allows. */
    public void writeData(int streamId, boolean outFinished, Buffer2 buffer, long byteCount) {
        try {
            // A zero count sends one empty DATA frame carrying outFinished, without consulting the
            // window. Only this path allows a null buffer.
            if (byteCount == 0L) {
                writer.http2.data(outFinished, streamId, buffer == null ? null : buffer.buffer, 0);
                return;
            }
            while (byteCount > 0L) {
                int toWrite;
                synchronized (this) {
                    // Waits on this connection's monitor while the window is used up;
                    // removeStream's notifyAll wakes it. If the stream was removed meanwhile, it
                    // throws "stream closed".
                    while (writeBytesTotal >= writeBytesMaximum) {
                        if (!streams.containsKey(streamId)) {
                            throw new IOException("stream closed");
                        }
                        wait();
                    }
                    // Each frame is bounded by the window left and the writer's maximum data
                    // length. With 65535 left and a limit of 16384, 40000 bytes go out as 16384,
                    // 16384 and 7232.
                    toWrite = (int) Math.min(byteCount, writeBytesMaximum - writeBytesTotal);
                    toWrite = Math.min(toWrite, writer.http2.maxDataLength());
                    // Bytes are reserved under the lock before the frame is written outside it, so
                    // concurrent writers cannot spend the same window twice.
                    writeBytesTotal += toWrite;
                }
                byteCount -= toWrite;
                // outFinished goes out only on the last frame, once byteCount has reached zero.
                writer.http2.data(outFinished && byteCount == 0L, streamId, buffer.buffer, toWrite);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the interruption surfaces as an
            // InterruptedIOException.
            Thread.currentThread().interrupt();
            throw sneakyThrow(new InterruptedIOException());
        } catch (Throwable thrown) {
            // Any other failure, including a checked IOException, is rethrown unchanged through
            // sneakyThrow, although the method declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public void flush() {
        try {
            // An IOException from flushing is rethrown unchanged through sneakyThrow.
            writer.http2.flush();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public synchronized Http2Stream removeStream(int streamId) {
        Http2Stream stream = streams.remove(streamId);
        // notifyAll wakes writers blocked in writeData, so they see the stream gone and fail
        // instead of waiting.
        notifyAll();
        return stream;
    }

    /** Resets a stream now. */
    public void writeSynReset(int streamId, int errorCode) throws IOException {
        writer.resetStream(streamId, errorCode);
    }

    /** Resets a stream from the task queue. */
    public void writeSynResetLater(int streamId, int errorCode) {
        // Queued with no delay, so the reset frame is written from the task queue instead of the
        // caller's thread.
        taskQueue.schedule(new BaseTask(name + "[" + streamId + "] writeSynReset", true) {
            @Override
            public long runTask() {
                try {
                    writeSynReset(streamId, errorCode);
                } catch (IOException e) {
                    // A failed reset ends the whole connection with code 2, PROTOCOL_ERROR in the
                    // class's numbering, for both the connection and its streams.
                    terminate(2, 2, e);
                }
                return -1L;
            }
        }, 0L);
    }

    /** Lets the peer send delta more bytes on the stream (0 for the whole connection), from the task queue. */
    public void F(long delta, int streamId) {
        // The frame itself is written by AsyncWriteTask when the queue runs it.
        taskQueue.schedule(new AsyncWriteTask(name + "[" + streamId + "] windowUpdate", this, streamId, delta), 0L);
    }

    /** Counts bytes read on the connection; past half the window, the peer is let send that many more. */
    public synchronized void updateConnectionFlowControl(long read) {
        readBytesTotal += read;
        // Worked case with a limit of 1000: reads of 300 and then 250 leave 550 unacknowledged,
        // which is at least 500. An update of 550 is sent and the acknowledged count reaches 550.
        long unacknowledged = readBytesTotal - readBytesAcknowledged;
        if (unacknowledged >= okHttpSettings.getLimit() / 2) {
            F(unacknowledged, 0);
            // The acknowledged count advances in the same locked call, so a later read cannot
            // grant the same bytes again.
            readBytesAcknowledged += unacknowledged;
        }
    }

    /** Closes the connection after a failure; the codes say why, the cause is the failure if any. */
    public void terminate(int connectionCode, int streamCode, IOException cause) {
        Http2Stream[] open;
        synchronized (this) {
            // Only the first call proceeds; later calls return without closing anything.
            if (closed) {
                return;
            }
            closed = true;
            // Streams are copied and cleared under the lock and closed outside it, so stream close
            // code never runs holding the connection's monitor.
            open = streams.values().toArray(new Http2Stream[0]);
            streams.clear();
        }
        for (Http2Stream stream : open) {
            try {
                // Each stream gets streamCode and the cause. An IOException from one stream is
                // ignored so the rest still close.
                stream.close(streamCode, cause);
            } catch (IOException ignored) {
            }
        }
        // The writer and socket close quietly only after every stream, and the task queue is shut
        // down last.
        AudioConstants.closeQuietly(writer);
        AudioConstants.closeQuietly(socket);
        taskQueue.shutdown();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, leaves unwrapped. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
