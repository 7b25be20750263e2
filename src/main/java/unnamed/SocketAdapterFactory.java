/*
 * Pairs a socket test with an adapter maker. createAdapter may throw NoSuchMethodException.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

/** Makes the ALPN adapter for the TLS sockets of one provider. */
public interface SocketAdapterFactory {
    boolean matchesSocket(SSLSocket sslSocket);

    AlpnProvider createAdapter(SSLSocket sslSocket) throws NoSuchMethodException;
}
