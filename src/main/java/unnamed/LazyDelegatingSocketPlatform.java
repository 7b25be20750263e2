/*
 * ALPN provider that builds its real provider lazily. The first socket the adapter factory accepts
 * makes createAdapter produce a delegate, which is then kept for every later call. Protocol
 * configuration and selection both go through getDelegate, so until a matching socket arrives they
 * do nothing and return null.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class LazyDelegatingSocketPlatform implements AlpnProvider {

    public final SocketAdapterFactory socketAdapter;

    public AlpnProvider delegate;

    public LazyDelegatingSocketPlatform(SocketAdapterFactory socketAdapter) {
        this.socketAdapter = socketAdapter;
    }

    /**
     * Support is reported unconditionally, and isAvailableFor decides per socket.
     */
    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isAvailableFor(SSLSocket sslSocket) {
        return socketAdapter.matchesSocket(sslSocket);
    }

    @Override
    public final void configureProtocols(SSLSocket sslSocket, String hostname, List protocols) throws IOException, NoSuchMethodException {
        AlpnProvider delegate = getDelegate(sslSocket);
        if (delegate != null)
            delegate.configureProtocols(sslSocket, hostname, protocols);
    }

    @Override
    public final String selectProtocol(SSLSocket sslSocket) throws NoSuchMethodException {
        AlpnProvider delegate = getDelegate(sslSocket);
        if (delegate != null)
            return delegate.selectProtocol(sslSocket);
        return null;
    }

    /**
     * Synchronized so that concurrent callers create at most one delegate. Once set, the delegate
     * is returned for any socket, even one that matchesSocket would reject.
     */
    public final synchronized AlpnProvider getDelegate(SSLSocket sslSocket) throws NoSuchMethodException {
        if (delegate == null && this.socketAdapter.matchesSocket(sslSocket))
            delegate = this.socketAdapter.createAdapter(sslSocket);
        return delegate;
    }

}
