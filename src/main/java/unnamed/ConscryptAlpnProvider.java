/*
 * Sets up ALPN only on sockets that Conscrypt owns. The listed protocols become their IDs, the
 * session ticket setting is turned on, and after the handshake the chosen protocol is read back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

/** ALPN on Conscrypt sockets. */
public final class ConscryptAlpnProvider implements AlpnProvider {
    @Override
    public boolean isSupported() {
        return ConscryptPlatform.CONSCRYPT_AVAILABLE;
    }

    @Override
    public boolean isAvailableFor(SSLSocket socket) {
        return Conscrypt.isConscrypt(socket);
    }

    @Override
    public void configureProtocols(SSLSocket socket, String sniHost, List advertisedProtocols) {
        // A socket from another provider is left untouched.
        if (Conscrypt.isConscrypt(socket)) {
            Conscrypt.setUseSessionTickets(socket, true);
            List names = new ArrayList();
            for (Object protocol : advertisedProtocols) {
                // HTTP/1.0 is never advertised, so only the later protocols reach the handshake.
                if (protocol != HttpProtocol.HTTP_1_0) {
                    names.add(((HttpProtocol) protocol).protocolId);
                }
            }
            Conscrypt.setApplicationProtocols(socket, (String[]) names.toArray(new String[0]));
        }
    }

    @Override
    public String selectProtocol(SSLSocket socket) {
        // Null when Conscrypt does not own the socket, the same as when no protocol was chosen.
        return Conscrypt.isConscrypt(socket) ? Conscrypt.getApplicationProtocol(socket) : null;
    }
}
