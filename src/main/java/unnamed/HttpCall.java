/*
 * Wraps an okhttp RealCall and adds a whole-call timeout. execute and enqueue enter the timeout,
 * and it is left on failure, when finishExchange sees the response done, or when
 * HttpResponse.close runs. A failure after the timeout fired comes back as an
 * InterruptedIOException. When the client has an event listener factory, the call gets its own
 * okhttp client whose EventBridge forwards okhttp events as this library's types.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;
import okio.AsyncTimeout;

/** One request/response pair, carried over the network by okhttp. */
public final class HttpCall {
    public final ClientWrapper client;
    public final HttpRequest request;
    public final boolean forWebSocket;
    public final Call okCall;
    /** The whole-call timeout set by callers; it runs from the start until the response is closed. */
    public final AsyncTimeout timeout = new CallbackAdapter(this);
    /** True once the call timeout fired. */
    public volatile boolean expired;
    public boolean connectionClaimed;

    public HttpCall(ClientWrapper client, HttpRequest request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
        this.forWebSocket = forWebSocket;
        OkHttpClient okClient = client.client;
        if (client.eventListener != null) {
            CallListener listener = client.eventListener.create(this);
            // newBuilder keeps the original client's pool and dispatcher but swaps in a listener
            // bound to this call. Each call with a listener therefore builds one such client.
            okClient = okClient.newBuilder().eventListener(new EventBridge(this, listener)).build();
        }
        this.okCall = new RealCall(okClient, request.toOkHttp(), forWebSocket);
    }

    public HttpResponse execute() throws IOException {
        // The timeout is entered before the call starts. A successful response leaves it running
        // until that response is closed.
        timeout.enter();
        try {
            return new HttpResponse(this, okCall.execute());
        } catch (IOException e) {
            throw timeoutExit(e);
        }
    }

    /** Ends the call timeout; a failure after it fired becomes an InterruptedIOException("timeout"). */
    public IOException timeoutExit(IOException cause) {
        // AsyncTimeout.exit returns true only when the timeout fired before exit. Otherwise the
        // cause is returned unchanged, and it may be null.
        if (!timeout.exit()) {
            return cause;
        }
        InterruptedIOException e = new InterruptedIOException("timeout");
        e.initCause(cause);
        return e;
    }

    /** Runs the call on the client's dispatcher; the callback hears the response or the failure. */
    public void enqueue(SessionHelper callback) {
        timeout.enter();
        okCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on a dispatcher thread, and the failure goes through timeoutExit
                // so that a timed-out call reports a timeout.
                callback.onFailure(HttpCall.this, timeoutExit(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A successful response does not leave the timeout here; the callback owns the
                // response, and closing it ends the timeout.
                callback.handleResponse(HttpCall.this, new HttpResponse(HttpCall.this, response));
            }
        });
    }

    /**
     * An exchange of this call finished its request or its response. Once the response is done
     * the call is over and its timeout ends; the failure comes back, as a timeout if that fired.
     */
    public IOException finishExchange(Object exchange, boolean requestDone, boolean responseDone, IOException e) {
        // Only responseDone ends the timeout; a finished request alone hands e back untouched.
        return responseDone ? timeoutExit(e) : e;
    }

    public void cancel() {
        okCall.cancel();
    }

    /** The call timeout fired: the call is marked expired and cancelled. */
    public void handle() {
        // expired is written before cancel, so a thread that sees the cancellation can tell that
        // it came from the timeout.
        expired = true;
        cancel();
    }

    public boolean isCanceled() {
        return okCall.isCanceled();
    }

    /** Passes okhttp's call events on to a CallListener. */
    public static final class EventBridge extends EventListener {
        public final HttpCall call;
        public final CallListener listener;

        public EventBridge(HttpCall call, CallListener listener) {
            this.call = call;
            this.listener = listener;
        }

        /**
         * Events not overridden here keep EventListener's empty defaults and are not forwarded.
         */
        @Override
        public void callStart(Call okCall) {
            listener.callStart(call);
        }

        @Override
        public void connectionAcquired(Call okCall, okhttp3.Connection connection) {
            // Each event wraps okhttp's objects anew, so a listener gets a fresh PooledConnection
            // or HttpResponse on every event rather than the same object twice.
            listener.connectionAcquired(call, new PooledConnection(connection));
        }

        @Override
        public void requestHeadersStart(Call okCall) {
            listener.requestHeadersStart(call);
        }

        @Override
        public void requestBodyEnd(Call okCall, long byteCount) {
            listener.requestBodyEnd(call, byteCount);
        }

        @Override
        public void responseHeadersEnd(Call okCall, Response response) {
            listener.responseHeadersEnd(call, new HttpResponse(call, response));
        }

        @Override
        public void responseBodyEnd(Call okCall, long byteCount) {
            listener.responseBodyEnd(call, byteCount);
        }

        @Override
        public void callEnd(Call okCall) {
            listener.callEnd(call);
        }

        @Override
        public void callFailed(Call okCall, IOException ioe) {
            listener.callFailed(call, ioe);
        }
    }
}
