/*
 * A base listener with empty hooks. Most full event methods forward to a short hook, so a subclass
 * can override either one. Overriding the full method skips the short hook unless super is called.
 * callEnd and connectionAcquired have no short hook.
 */
package unnamed;

import java.io.IOException;

/**
 * Hears the events of an HttpCall, in okhttp's order. Each event also passes on to a short name
 * (onStart, onUploadStart, ...), so a listener can override either.
 */
public abstract class CallListener {
    /**
     * The listener used when a call has none, as CallEventFactory does.
     */
    public static final ArgumentGuard DEFAULT = new ArgumentGuard();

    public static TypefaceFactory asFactory(CallListener listener) {
        // The factory ignores the call and returns the same listener for every call.
        return call -> listener;
    }

    public void callStart(HttpCall call) {
        onStart(call);
    }

    public void onStart(HttpCall call) {
    }

    public void connectionAcquired(HttpCall call, PooledConnection connection) {
    }

    public void requestHeadersStart(HttpCall call) {
        onUploadStart(call);
    }

    public void onUploadStart(HttpCall call) {
    }

    public void requestBodyEnd(HttpCall call, long byteCount) {
        onRequestBodySent(call, byteCount);
    }

    public void onRequestBodySent(HttpCall call, long byteCount) {
    }

    public void responseHeadersEnd(HttpCall call, HttpResponse response) {
        onResponse(call, response);
    }

    public void onResponse(HttpCall call, HttpResponse response) {
    }

    public void responseBodyEnd(HttpCall call, long byteCount) {
        onResponseBytes(call, byteCount);
    }

    public void onResponseBytes(HttpCall call, long byteCount) {
    }

    public void callEnd(HttpCall call) {
    }

    public void callFailed(HttpCall call, IOException ioe) {
        onFailure(call, ioe);
    }

    public void onFailure(HttpCall call, IOException ioe) {
    }
}
