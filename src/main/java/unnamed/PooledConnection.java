/*
 * Wraps an okhttp connection with the bookkeeping a pool needs. Protocol, socket and route are
 * captured once at construction, and the mutable fields track use, idleness and failures. Identity
 * comes from the wrapped connection, so two wrappers around one connection are equal.
 */
package unnamed;

import java.io.IOException;
import java.lang.ref.Reference;
import java.net.Proxy;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Address;
import okhttp3.Route;

/** A connection taken from okhttp's pool for a call. */
public final class PooledConnection {
    public final okhttp3.Connection connection;
    /**
     * The protocol is parsed from the string form of okhttp's protocol.
     */
    public final HttpProtocol protocol;
    public final Socket socket;
    /** Set once the connection must take no new exchanges. */
    public boolean noNewExchanges;
    /** Calls using the connection; when it became idle (System.nanoTime); set once it left the pool. */
    public final List<Reference<?>> activeCalls = new ArrayList<>();
    /**
     * Long.MAX_VALUE until an idle time is recorded.
     */
    public long idleSince = Long.MAX_VALUE;
    public boolean retired;
    /** The route the connection took, and its buffered source and sink once they are known. */
    public final Route route;
    public BufferedLineReader source;
    public BufferSink sink;
    /** The HTTP/2 connection (a Connection) when the connection is multiplexed, else null. */
    public Object allocations;
    /**
     * These counters start at 0 and are not changed in this class.
     */
    public int routeFailureCount;
    public int refusedStreamCount;
    public int successCount;

    public PooledConnection(okhttp3.Connection connection) {
        this.connection = connection;
        this.protocol = ProtocolParser.parseProtocol(connection.protocol().toString());
        this.socket = connection.socket();
        this.route = connection.route();
    }

    /** The connection now carries a stream reader's frames, so it takes no new exchanges. */
    public void startReadLoop() {
        noNewExchanges = true;
    }

    /** Remembers a failed route so later calls try others first; a proxy's selector is told too. */
    public static void connectFailed(ClientWrapper client, Route failedRoute, IOException failure) {
        // Direct routes skip the proxy selector, while the route database is told about the
        // failure in every case.
        if (failedRoute.proxy().type() != Proxy.Type.DIRECT) {
            Address address = failedRoute.address();
            address.proxySelector().connectFailed(address.url().uri(), failedRoute.proxy().address(), failure);
        }
        client.client.getRouteDatabase().failed(failedRoute);
    }

    /** Closes the socket, failing any exchange still running on it. */
    public void cancel() {
        AudioConstants.closeQuietly(socket);
    }

    @Override
    public boolean equals(Object other) {
        // Compares the wrapped connections by reference, which agrees with the identity hash in
        // hashCode.
        return other instanceof PooledConnection && ((PooledConnection) other).connection == connection;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(connection);
    }
}
