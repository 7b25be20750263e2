/*
 * Starts a WebSocket connection for a LiveSession when get is called. It creates an Envelope for
 * the request and listener, derives an HTTP client from the session's client with a checked
 * protocol list, adds the upgrade headers, enqueues the call and returns the Envelope. Results
 * then arrive through the SessionHelper callback. An invalid protocol list makes get return null,
 * and a request that already sets Sec-WebSocket-Extensions gets back an Envelope that has already
 * failed.
 */
package unnamed;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

public final class WebSocketConnector implements Supplier {
    public final LiveSession client;
    public final HttpRequest request;
    public final GeminiLiveSocketListener listener;

    public WebSocketConnector(LiveSession client, HttpRequest httpRequest, GeminiLiveSocketListener webSocketListener) {
        this.client = client;
        this.request = httpRequest;
        this.listener = webSocketListener;
    }

    @Override
    public final Object get() {
        LiveSession liveSession = this.client;
        ClientWrapper wrapper = liveSession.clientWrapper;
        // getClass dereferences wrapper, so a null clientWrapper throws NullPointerException here
        // before anything is built.
        wrapper.getClass();
        Object defaultProtocols = Envelope.DEFAULT_PROTOCOLS;
        HttpRequest httpRequest = this.request;
        GeminiLiveSocketListener webSocketListener = this.listener;
        // The ping interval and minimum deflate size come from the session's client, and a new
        // Random is handed to the Envelope.
        Envelope envelope = new Envelope(TaskScheduler.INSTANCE, httpRequest, webSocketListener, new Random(), (long) wrapper.pingInterval, wrapper.minimumDeflateSize);
        // This header is added below with permessage-deflate, so a caller-supplied one is
        // rejected: the envelope fails with a ProtocolException and no response, and is still
        // returned.
        if (((Headers) httpRequest.headers).findValue("Sec-WebSocket-Extensions") != null) {
            envelope.fail(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"), (HttpResponse) null);
            return envelope;
        }
        ClientBuilder newBuilder = wrapper.newBuilder();
        byte[] bytes = AudioConstants.DEFAULT_BYTES;
        ArgumentGuard argumentGuard = CallListener.DEFAULT;
        // The builder's event listener is replaced by a factory over CallListener.DEFAULT.
        newBuilder.eventListener = CallListener.asFactory(argumentGuard);
        List<? extends HttpProtocol> list = Envelope.DEFAULT_PROTOCOLS;
        list.getClass();
        // A mutable copy lets SPDY_3 be removed. The checks run in order: the list must contain
        // H2_PRIOR_KNOWLEDGE or HTTP_1_1, H2_PRIOR_KNOWLEDGE must stand alone, HTTP_1_0 and null
        // are not allowed. For example, [HTTP_1_1, SPDY_3] passes and becomes [HTTP_1_1], while
        // [H2_PRIOR_KNOWLEDGE, HTTP_1_1] gives null.
        ArrayList mutableList = new ArrayList<>(list);
        HttpProtocol httpProtocol = HttpProtocol.H2_PRIOR_KNOWLEDGE;
        if (!mutableList.contains(httpProtocol) && !mutableList.contains(HttpProtocol.HTTP_1_1)) {
            // If ClientDefaults.check returns, get returns null and no Envelope is handed out,
            // here and in the other failed checks below.
            ClientDefaults.check(mutableList, "protocols must contain h2_prior_knowledge or http/1.1: ");
            return null;
        } else if (mutableList.contains(httpProtocol) && mutableList.size() > 1) {
            ClientDefaults.check(mutableList, "protocols containing h2_prior_knowledge cannot use other protocols: ");
            return null;
        } else if (!mutableList.contains(HttpProtocol.HTTP_1_0)) {
            if (!mutableList.contains((Object) null)) {
                mutableList.remove(HttpProtocol.SPDY_3);
                // The cache field is cleared only when the cleaned list differs from the builder's
                // current protocols.
                if (!mutableList.equals(newBuilder.protocols)) {
                    newBuilder.cache = null;
                }
                List<? extends HttpProtocol> unmodifiableList = Collections.unmodifiableList(mutableList);
                unmodifiableList.getClass();
                newBuilder.protocols = unmodifiableList;
                ClientWrapper clientWrapper = new ClientWrapper(newBuilder);
                FontRequest newBuilder2 = httpRequest.newBuilder();
                newBuilder2.addHeader("Upgrade", "websocket");
                newBuilder2.addHeader("Connection", "Upgrade");
                newBuilder2.addHeader("Sec-WebSocket-Key", envelope.key);
                // Version 13 and the envelope's key complete the standard WebSocket handshake
                // headers, and permessage-deflate asks for compressed messages.
                newBuilder2.addHeader("Sec-WebSocket-Version", "13");
                newBuilder2.addHeader("Sec-WebSocket-Extensions", "permessage-deflate");
                HttpRequest build = newBuilder2.build();
                // The call uses a ClientWrapper made from the adjusted builder and the request
                // with the upgrade headers; enqueue hands it a SessionHelper bound to the envelope
                // and that request with mode 1.
                envelope.call = new HttpCall(clientWrapper, build, true);
                envelope.call.enqueue(new SessionHelper(envelope, build, 1));
                return envelope;
            }
            AppLog.logWarning("protocols must not contain null");
            return null;
        } else {
            ClientDefaults.check(mutableList, "protocols must not contain http/1.0: ");
            return null;
        }
    }
}
