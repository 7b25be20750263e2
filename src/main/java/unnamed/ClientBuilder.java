/*
 * Mutable settings read once by the ClientWrapper constructor; ClientWrapper.newBuilder fills one
 * back in from an existing wrapper. The defaults are 10 s connect, read and write timeouts, 0 for
 * the call timeout and the ping interval, 1024 for the deflate minimum, and HTTP/2 ahead of
 * HTTP/1.1.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

/** Settings for a ClientWrapper. */
public final class ClientBuilder {
    /** The client these settings were copied from; its pool and dispatcher are shared. */
    public OkHttpClient base;
    public int connectTimeoutMillis = 10_000;
    public int readTimeoutMillis = 10_000;
    public int writeTimeoutMillis = 10_000;
    public int callTimeoutMillis;
    public int pingInterval;
    public long minimumDeflateSize = 1024L;
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public boolean retryOnConnectionFailure = true;
    public TypefaceFactory eventListener;
    public List<? extends HttpProtocol> protocols =
            Collections.unmodifiableList(java.util.Arrays.asList(HttpProtocol.HTTP_2, HttpProtocol.HTTP_1_1));
    public Object cache;
}
