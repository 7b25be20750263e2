/*
 * Receives HTTP call lifecycle events and passes the start, upload, response and failure events to
 * a DiagnosticCallListener. Connection acquisition is only logged, with a reuse flag.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public final class ConnectionEventForwarder extends CallListener {
  public final SpeechController client;
  public final DiagnosticCallListener listener;

  public ConnectionEventForwarder(SpeechController client, DiagnosticCallListener listener) {
    this.client = client;
    this.listener = listener;
  }

  @Override public void requestHeadersStart(HttpCall call) {
    listener.onUploadStart(call);
  }

  @Override public void connectionAcquired(HttpCall call, PooledConnection connection) {
    boolean reused;
    // Locks the shared SpeechController so concurrent calls update pendingSessions one at a time.
    // A connection whose add reports false was already recorded, so it is logged as reused.
    synchronized (client) {
      reused = !client.pendingSessions.add(connection);
    }
    // The identity hash gives every log line for the same pooled connection the same id.
    int id = System.identityHashCode(connection);
    HttpProtocol protocol = connection.protocol;
    Log.i("BookReadAloud",
        "speech_connection id=" + id + " reused=" + reused + " protocol=" + protocol);
  }

  @Override public void requestBodyEnd(HttpCall call, long byteCount) {
    listener.onRequestBodySent(call, byteCount);
  }

  @Override public void responseHeadersEnd(HttpCall call, HttpResponse response) {
    listener.onResponse(call, response);
  }

  @Override public void responseBodyEnd(HttpCall call, long byteCount) {
    listener.onResponseBytes(call, byteCount);
  }

  @Override public void callStart(HttpCall call) {
    listener.onStart(call);
  }

  @Override public void callFailed(HttpCall call, IOException ioe) {
    listener.onFailure(call, ioe);
  }
}
