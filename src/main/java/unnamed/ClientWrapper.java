/*
 * Turns a ClientBuilder into a built OkHttpClient and keeps every setting as a final field so
 * newBuilder can hand them back. A wrapper made from newBuilder() starts from this client, so
 * derived wrappers share its dispatcher and connection pool.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/** An HTTP client; calls made with it share okhttp's connection pool and dispatcher. */
public final class ClientWrapper {
    public final OkHttpClient client;
    public final Dispatcher dispatcher;
    public final ConnectionPool connectionPool;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final int writeTimeoutMillis;
    public final int callTimeoutMillis;
    public final int pingInterval;
    public final long minimumDeflateSize;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final boolean retryOnConnectionFailure;
    public final TypefaceFactory eventListener;
    public final List<? extends HttpProtocol> protocols;
    public final Object cache;

    public ClientWrapper(ClientBuilder builder) {
        connectTimeoutMillis = builder.connectTimeoutMillis;
        readTimeoutMillis = builder.readTimeoutMillis;
        writeTimeoutMillis = builder.writeTimeoutMillis;
        callTimeoutMillis = builder.callTimeoutMillis;
        pingInterval = builder.pingInterval;
        minimumDeflateSize = builder.minimumDeflateSize;
        followRedirects = builder.followRedirects;
        followSslRedirects = builder.followSslRedirects;
        retryOnConnectionFailure = builder.retryOnConnectionFailure;
        eventListener = builder.eventListener;
        protocols = builder.protocols;
        cache = builder.cache;
        List<Protocol> okProtocols = new ArrayList<>();
        // Each protocol's string form is looked up as an okhttp protocol id; an unknown id makes
        // Protocol.get throw IOException, rethrown as IllegalArgumentException so construction
        // fails at once.
        for (HttpProtocol protocol : protocols) {
            try {
                okProtocols.add(Protocol.get(protocol.toString()));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        // With a base, OkHttpClient.newBuilder copies its settings and shares its connection pool
        // and dispatcher; without one, a fresh builder gets new ones.
        OkHttpClient.Builder ok = builder.base == null ? new OkHttpClient.Builder() : builder.base.newBuilder();
        // Millisecond values go straight to okhttp, e.g. 10000 becomes a 10 s connect timeout, and
        // 0, the call-timeout default, means no timeout. okhttp's protocols() throws
        // IllegalArgumentException for a list without http/1.1, unless h2 prior knowledge is the
        // only entry.
        client = ok.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .callTimeout(callTimeoutMillis, TimeUnit.MILLISECONDS)
                .followRedirects(followRedirects)
                .followSslRedirects(followSslRedirects)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .protocols(okProtocols)
                .build();
        // Taken from the built client, so for a derived wrapper these are the same objects that
        // its base uses.
        dispatcher = client.dispatcher();
        connectionPool = client.connectionPool();
    }

    public ClientBuilder newBuilder() {
        ClientBuilder builder = new ClientBuilder();
        // Setting base to this client is what makes a wrapper built from the result share this
        // pool and dispatcher.
        builder.base = client;
        builder.connectTimeoutMillis = connectTimeoutMillis;
        builder.readTimeoutMillis = readTimeoutMillis;
        builder.writeTimeoutMillis = writeTimeoutMillis;
        builder.callTimeoutMillis = callTimeoutMillis;
        builder.pingInterval = pingInterval;
        builder.minimumDeflateSize = minimumDeflateSize;
        builder.followRedirects = followRedirects;
        builder.followSslRedirects = followSslRedirects;
        builder.retryOnConnectionFailure = retryOnConnectionFailure;
        builder.eventListener = eventListener;
        builder.protocols = protocols;
        builder.cache = cache;
        return builder;
    }
}
