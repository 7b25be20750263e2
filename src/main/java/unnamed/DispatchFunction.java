/*
 * Runs one of several small functions picked by kind, each casting payload and the argument to the
 * types that branch expects; kind 4 and any unmatched value fall to the file branch.
 */
package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Set;
import java.util.function.Function;

public final class DispatchFunction implements Function {
  public final int kind;
  public final Object payload;

  public DispatchFunction(int kind, Object payload) {
    this.kind = kind;
    this.payload = payload;
  }

  @Override
  public final Object apply(Object o) {
    int kind = this.kind;
    Object payload = this.payload;
    switch (kind) {
      // Falls back to the names' own items only when the request's item list is empty; a null
      // payload throws NullPointerException first.
      case 0: {
        ModelNames names = (ModelNames) payload;
        ModelRequestData request = (ModelRequestData) o;
        names.getClass();
        return request.items.isEmpty() ? names.items : request.items;
      }
      case 1: {
        HashMap map = (HashMap) payload;
        // Example: a map holding 3 entries yields 4.
        return map.size() + 1;
      }
      case 2: {
        LiveSession session = (LiveSession) payload;
        GeminiLiveSocketListener listener = (GeminiLiveSocketListener) o;
        String encodedKey;
        String apiKey = session.apiKey;
        try {
          encodedKey =
              URLEncoder.encode(
                  apiKey,
                  StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
          throw new IllegalStateException("UTF-8 unavailable", e);
        }
        // The gemini.live.url system property overrides the built-in endpoint; the URL-encoded API
        // key is appended directly, so an override must end where the key value belongs.
        String url =
            System.getProperty("gemini.live.url", "wss://generativelanguage.googleapis.com/ws/google.ai.generativelanguage.v1beta.GenerativeService.BidiGenerateContent?key=")
                + encodedKey;
        FontRequest builder =
            new FontRequest();
        builder.setUrl(url);
        builder.setTag(TranslationListener.class, listener.sessionState);
        HttpRequest httpRequest = builder.build();
        RequestState activeLoad =
            (RequestState) session.requests.get(null);
        // The start is logged and markStarted(2) runs before get(), so the listener is marked
        // started even when the connection then fails.
        session.logConnectionEvent(
            listener.connectionId, "start",
            null, null, activeLoad,
            -1, "none", "none");
        TranslationListener translationListener = listener.sessionState;
        WebSocketConnector connector =
            new WebSocketConnector(
                session, httpRequest, listener);
        translationListener.markStarted(2);
        try {
          Envelope connection = (Envelope) connector.get();
          return connection;
        } catch (RuntimeException e) {
          LiveSession.logFailure(e);
          // Touches LockObject's shared set; the value itself is not used.
          Set values = LockObject.VALUES;
          translationListener.markFailed(4);
          throw e;
        }
      }
      case 3: {
        HostView host = (HostView) payload;
        return host.delegate.get();
      }
      default: {
        File file = (File) payload;
        return new FileSource(file);
      }
    }
  }
}
