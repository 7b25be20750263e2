/*
 * Runs one client WebSocket over an upgraded HTTP/1.1 call. The constructor rejects any request
 * that is not GET and creates the handshake key. checkUpgrade must then accept the server's
 * answer, initStreams builds the frame writer, the ping task and the frame reader, and loopReader
 * reads frames until the peer's close arrives. Outgoing pongs, messages and the close frame wait
 * in queues guarded by this object's lock, and the writer task on taskQueue sends them one frame
 * per writeNext call. The close handshake and fail each release the streams, reader and writer
 * once, outside the lock.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.ws.WebSocketReader;
import okhttp3.internal.ws.WebSocketWriter;

/**
 * A client WebSocket. WebSocketConnector starts the upgrade call, SessionHelper checks the answer
 * and negotiates permessage-deflate, BufferWriterTask writes queued frames and DelayedTask3 sends
 * pings; frames are read and written by okhttp's WebSocketReader and WebSocketWriter.
 */
public final class Envelope implements WebSocketReader.FrameCallback {
    /**
     * The upgrade handshake is an HTTP/1.1 exchange, so only that protocol is listed.
     */
    public static final List<HttpProtocol> DEFAULT_PROTOCOLS = Collections.singletonList(HttpProtocol.HTTP_1_1);
    /** Messages beyond this many queued bytes close the socket instead of buffering further. */
    public static final long MAX_QUEUE_SIZE = 16L * 1024 * 1024;
    /**
     * The delay, in milliseconds, before the cancel task runs. It is scheduled when a close frame
     * leaves the queue before the peer's close has arrived, and the two-argument close uses this
     * value.
     */
    public static final long CANCEL_AFTER_CLOSE_MILLIS = 60_000L;
    /**
     * The fixed GUID from the WebSocket standard; the server must answer with the SHA-1 of key
     * followed by this string.
     */
    public static final String ACCEPT_MAGIC = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    public final HttpRequest request;
    public final GeminiLiveSocketListener listener;
    public final Random random;
    public final long pingIntervalMillis;
    /**
     * Handed to WebSocketWriter; okhttp leaves messages smaller than this uncompressed even when
     * deflate was negotiated.
     */
    public final long minimumDeflateSize;
    public final String key;
    /**
     * The writer, ping and cancel tasks all run on this queue, so shutting it down stops every one
     * of them.
     */
    public final TaskQueue taskQueue;

    public HttpCall call;
    public StreamExchange exchange;
    public WebSocketExtensions extensions;
    public String name = "";
    public BufferWriterTask writerTask;
    public WebSocketReader frameReader;
    public FrameWriter writer;
    public Closeable streams;

    /**
     * Holds the pong payloads queued by onReadPing; writeNext sends them before any pending
     * message.
     */
    public final ArrayDeque<ByteString> pongQueue = new ArrayDeque<>();
    /** Messages and the close frame, in the order they go out. */
    public final ArrayDeque<Object> pending = new ArrayDeque<>();
    /** Bytes of queued messages not yet written. */
    public long inputPosition;
    /**
     * Once this is true, send and close both refuse, so the close frame is always the last item in
     * pending.
     */
    public boolean enqueuedClose;
    /**
     * Stays -1 until onReadClose stores the peer's code; loopReader keeps reading while it is -1.
     */
    public int receivedCloseCode = -1;
    public String receivedCloseReason;
    /** True once the socket failed; nothing is read or written after. */
    public boolean closed;
    public int pingsSent;
    public boolean pongPending;
    public int receivedPingCount;
    public int receivedPongCount;

    public Envelope(TaskScheduler scheduler, HttpRequest request, GeminiLiveSocketListener listener, Random random,
                    long pingIntervalMillis, long minimumDeflateSize) {
        this.request = request;
        this.listener = listener;
        this.random = random;
        this.pingIntervalMillis = pingIntervalMillis;
        this.minimumDeflateSize = minimumDeflateSize;
        this.taskQueue = scheduler.newQueue();
        if (!"GET".equals(request.method)) {
            throw new IllegalArgumentException("Request must be GET: " + request.method);
        }
        // The key is built from 16 random bytes, so each socket sends a fresh value, and the
        // accept header is checked against it.
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        this.key = new ByteString(nonce).d();
    }

    /** Checks the server's answer to the upgrade request. */
    public void checkUpgrade(HttpResponse response, StreamExchange exchange) throws IOException {
        // The checks run in this order, and the first one to fail throws ProtocolException: status
        // 101, then the Connection and Upgrade headers compared without regard to case, then an
        // exact match on the accept header. A missing header reads as null and fails.
        if (response.code != 101) {
            throw new ProtocolException("Expected HTTP 101 response but was '" + response.code + ' ' + response.message + '\'');
        }
        String headerConnection = HttpResponse.header(response, "Connection");
        if (!"Upgrade".equalsIgnoreCase(headerConnection)) {
            throw new ProtocolException("Expected 'Connection' header value 'Upgrade' but was '" + headerConnection + '\'');
        }
        String headerUpgrade = HttpResponse.header(response, "Upgrade");
        if (!"websocket".equalsIgnoreCase(headerUpgrade)) {
            throw new ProtocolException("Expected 'Upgrade' header value 'websocket' but was '" + headerUpgrade + '\'');
        }
        String headerAccept = HttpResponse.header(response, "Sec-WebSocket-Accept");
        String acceptExpected = ByteString.encodeUtf8(key + ACCEPT_MAGIC).digest("SHA-1").d();
        if (!acceptExpected.equals(headerAccept)) {
            throw new ProtocolException("Expected 'Sec-WebSocket-Accept' header value '" + acceptExpected
                    + "' but was '" + headerAccept + '\'');
        }
        if (exchange == null) {
            throw new ProtocolException("Web Socket exchange missing: bad interceptor?");
        }
        this.exchange = exchange;
        // The call timeout covers the upgrade only, not the life of the socket.
        call.timeout.exit();
    }

    /** Starts the frame reader and writer on the upgraded connection. */
    public void initStreams(String name, ClosableResource resource) {
        // Requires checkUpgrade to have stored exchange, because streams is read from it below.
        WebSocketExtensions negotiated = extensions;
        boolean deflate = negotiated != null && negotiated.perMessageDeflate;
        synchronized (this) {
            this.name = name;
            this.streams = exchange.streams;
            BufferSink sink = resource.target;
            // The first argument, true, marks the client side, so outgoing frames are masked using
            // random.
            this.writer = new FrameWriter(new WebSocketWriter(true, ((RealBufferSink) sink).sink, random, deflate,
                    deflate && negotiated.clientNoContextTakeover, minimumDeflateSize));
            this.writerTask = new BufferWriterTask(this);
            // An interval of 0 turns pings off. Otherwise the first ping runs one interval later;
            // for example 30000 ms becomes 30000000000 ns.
            if (pingIntervalMillis != 0L) {
                long pingIntervalNanos = TimeUnit.MILLISECONDS.toNanos(pingIntervalMillis);
                taskQueue.schedule(new DelayedTask3(name + " ping", this, pingIntervalNanos, 1), pingIntervalNanos);
            }
            // Anything sent before this point was only queued, because runWriter does nothing
            // while writerTask is null; this call sends it.
            if (!pending.isEmpty()) {
                runWriter();
            }
        }
        frameReader = new WebSocketReader(true, ((ResponseSource) resource.source).source, this, deflate,
                deflate && negotiated.serverNoContextTakeover);
    }

    /** Reads frames until the peer's close frame arrives. */
    public void loopReader() throws IOException {
        while (receivedCloseCode == -1) {
            // Each call handles one frame. onReadClose sets receivedCloseCode and so ends the
            // loop, and read errors propagate to the caller.
            frameReader.processNextFrame();
        }
    }

    public boolean send(String text) {
        return send(ByteString.encodeUtf8(text), 1);
    }

    public boolean send(ByteString bytes) {
        return send(bytes, 2);
    }

    public synchronized boolean send(ByteString data, int opcode) {
        if (closed || enqueuedClose) {
            return false;
        }
        // Example: with 16,000,000 bytes already queued, a 1,000,000-byte message makes
        // 17,000,000, which is above 16,777,216, so the socket starts closing with 1001 and the
        // message is dropped.
        if (inputPosition + data.size() > MAX_QUEUE_SIZE) {
            close(1001, null);
            return false;
        }
        // Only data messages count toward the limit; pongs and the close frame do not.
        inputPosition += data.size();
        pending.add(new Message(opcode, data));
        runWriter();
        return true;
    }

    public synchronized long queueSize() {
        return inputPosition;
    }

    public boolean close(int code, String reason) {
        return close(code, reason, CANCEL_AFTER_CLOSE_MILLIS);
    }

    public synchronized boolean close(int code, String reason, long cancelAfterCloseMillis) {
        // Code and reason are checked before the state, so bad arguments throw even on a socket
        // that is already closing.
        String codeProblem = closeCodeProblem(code);
        if (codeProblem != null) {
            throw new IllegalArgumentException(codeProblem);
        }
        ByteString reasonBytes = null;
        if (reason != null) {
            reasonBytes = ByteString.encodeUtf8(reason);
            // 123 bytes of reason plus the 2-byte code fill the 125-byte payload limit of a
            // control frame.
            if (reasonBytes.size() > 123L) {
                throw new IllegalArgumentException("reason.size() > 123: " + reason);
            }
        }
        if (closed || enqueuedClose) {
            return false;
        }
        enqueuedClose = true;
        pending.add(new Close(code, reasonBytes, cancelAfterCloseMillis));
        runWriter();
        return true;
    }

    public static String closeCodeProblem(int code) {
        // Examples: 999 and 5000 are out of range, 1005 and 2000 are reserved, and 1000, 1001,
        // 3000 and 4999 pass.
        if (code < 1000 || code >= 5000) {
            return "Code must be in range [1000,5000): " + code;
        }
        if ((code >= 1004 && code <= 1006) || (code >= 1015 && code <= 2999)) {
            return "Code " + code + " is reserved and may not be used.";
        }
        return null;
    }

    public void cancel() {
        // Cancels the underlying call; unlike close, this sends no close frame.
        call.cancel();
    }

    public void runWriter() {
        // Does nothing until initStreams has created writerTask; a delay of 0 asks the queue to
        // run the writer promptly.
        BufferWriterTask task = writerTask;
        if (task != null) {
            taskQueue.schedule(task, 0L);
        }
    }

    /**
     * Writes one pong, message or close frame. Returns false when there is nothing to write, so the
     * writer task stops until more is queued.
     */
    public boolean writeNext() throws IOException {
        FrameWriter frameWriter;
        ByteString pong;
        Object messageOrClose = null;
        int closeCode = -1;
        String closeReason = null;
        Closeable streamsToClose = null;
        WebSocketReader readerToClose = null;
        FrameWriter writerToClose = null;
        // Inside the lock exactly one item is chosen: a queued pong first, otherwise the next
        // pending message or close.
        synchronized (this) {
            if (closed) {
                return false;
            }
            frameWriter = writer;
            pong = pongQueue.poll();
            if (pong == null) {
                messageOrClose = pending.poll();
                if (messageOrClose instanceof Close) {
                    closeCode = receivedCloseCode;
                    closeReason = receivedCloseReason;
                    // The peer's close has already arrived, so this close completes the handshake:
                    // its resources are taken for release and the queue is shut down.
                    if (closeCode != -1) {
                        streamsToClose = streams;
                        streams = null;
                        readerToClose = frameReader;
                        frameReader = null;
                        writerToClose = writer;
                        writer = null;
                        taskQueue.shutdown();
                    } else {
                        // The peer has not closed yet, so a BufferWriterTask named with the "
                        // cancel" suffix is scheduled to run after the close's delay.
                        long cancelAfter = ((Close) messageOrClose).cancelAfterCloseMillis;
                        taskQueue.schedule(new BufferWriterTask(this, name + " cancel"), TimeUnit.MILLISECONDS.toNanos(cancelAfter));
                    }
                } else if (messageOrClose == null) {
                    return false;
                }
            }
        }
        // Frames are written outside the lock, so senders and frame callbacks are not held up by
        // socket I/O.
        try {
            if (pong != null) {
                frameWriter.writeFrame(10, pong);
            } else if (messageOrClose instanceof Message) {
                Message message = (Message) messageOrClose;
                frameWriter.writeMessage(message.opcode, message.data);
                synchronized (this) {
                    // The count drops only after the write, so queueSize still includes a message
                    // that is being written.
                    inputPosition -= message.data.size();
                }
            } else {
                Close close = (Close) messageOrClose;
                frameWriter.writeClose(close.code, close.reason);
                if (streamsToClose != null) {
                    // onSocketClosed fires here only when this close answers the peer's; otherwise
                    // onReadClose reports it when the peer's close arrives.
                    listener.onSocketClosed(this, closeCode, closeReason);
                }
            }
            return true;
        } finally {
            // This runs even if the write throws, so any resources taken for release are closed in
            // every case.
            AudioConstants.closeQuietly(streamsToClose);
            AudioConstants.closeQuietly(readerToClose);
            AudioConstants.closeQuietly(writerToClose);
        }
    }

    /** Fails the socket: stops reading and writing and tells the listener once. */
    public void fail(Exception e, HttpResponse response) {
        Closeable streamsToCancel;
        WebSocketReader readerToClose;
        FrameWriter writerToClose;
        synchronized (this) {
            // The closed flag makes a second failure return at once, so the listener hears
            // onSocketFailure only once.
            if (closed) {
                return;
            }
            closed = true;
            streamsToCancel = streams;
            streams = null;
            readerToClose = frameReader;
            frameReader = null;
            writerToClose = writer;
            writer = null;
            taskQueue.shutdown();
        }
        try {
            // The listener is told outside the lock and before the resources are closed.
            listener.onSocketFailure(this, e, response);
        } finally {
            AudioConstants.closeQuietly(streamsToCancel);
            AudioConstants.closeQuietly(readerToClose);
            AudioConstants.closeQuietly(writerToClose);
        }
    }

    public void failConnection(Exception e, HttpResponse response) {
        fail(e, response);
    }

    @Override
    public void onReadMessage(String text) {
        listener.onTextMessage(this, text);
    }

    @Override
    public void onReadMessage(okio.ByteString bytes) {
        listener.onBinaryMessage(this, new ByteString(bytes.toByteArray()));
    }

    @Override
    public synchronized void onReadPing(okio.ByteString payload) {
        // No pong is queued once the socket is closed, or once our close frame has left the queue,
        // because no frame may follow a close.
        if (closed || (enqueuedClose && pending.isEmpty())) {
            return;
        }
        pongQueue.add(new ByteString(payload.toByteArray()));
        runWriter();
        receivedPingCount++;
    }

    @Override
    public synchronized void onReadPong(okio.ByteString payload) {
        receivedPongCount++;
        pongPending = false;
    }

    /** The peer's close frame: answered with the same code, then the listener hears onSocketClosed. */
    @Override
    public void onReadClose(int code, String reason) {
        // -1 is the internal "no close yet" value, so it must never be stored as a received code.
        if (code == -1) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        Closeable streamsToClose = null;
        WebSocketReader readerToClose = null;
        FrameWriter writerToClose = null;
        synchronized (this) {
            // A second close frame from the peer throws IllegalStateException.
            if (receivedCloseCode != -1) {
                throw new IllegalStateException("already closed");
            }
            receivedCloseCode = code;
            receivedCloseReason = reason;
            // Our close has already gone out, so the handshake is complete and the resources are
            // released here.
            if (enqueuedClose && pending.isEmpty()) {
                streamsToClose = streams;
                streams = null;
                readerToClose = frameReader;
                frameReader = null;
                writerToClose = writer;
                writer = null;
                taskQueue.shutdown();
            }
        }
        try {
            if (streamsToClose != null) {
                listener.onSocketClosed(this, code, reason);
            } else if (closeCodeProblem(code) == null) {
                close(code, reason);
            } else {
                close(1000, null);
            }
        } finally {
            AudioConstants.closeQuietly(streamsToClose);
            AudioConstants.closeQuietly(readerToClose);
            AudioConstants.closeQuietly(writerToClose);
        }
    }

    /** A queued data message. */
    public static final class Message {
        public final int opcode;
        public final ByteString data;

        public Message(int opcode, ByteString data) {
            this.opcode = opcode;
            this.data = data;
        }
    }

    /** A queued close frame. */
    public static final class Close {
        public final int code;
        public final ByteString reason;
        public final long cancelAfterCloseMillis;

        public Close(int code, ByteString reason, long cancelAfterCloseMillis) {
            this.code = code;
            this.reason = reason;
            this.cancelAfterCloseMillis = cancelAfterCloseMillis;
        }
    }
}
