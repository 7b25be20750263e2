/*
 * Claims SSL sockets that are Conscrypt sockets, but only while Conscrypt is available, and gives
 * each claimed socket a new ALPN provider.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptAdapter implements SocketAdapterFactory {

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return ConscryptPlatform.CONSCRYPT_AVAILABLE && Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final AlpnProvider createAdapter(SSLSocket sslSocket) {
        return new ConscryptAlpnProvider();
    }

}
