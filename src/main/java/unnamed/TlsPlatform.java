/*
 * Base TLS hooks for the HTTP code: it builds SSL contexts and socket factories, finds the JDK's
 * default X509 trust manager, and leaves ALPN to subclasses, since the base sets nothing and
 * reports no protocol. createSocketFactory calls the overridable createSslContext, so a subclass's
 * provider also reaches the factory. Setup failures are thrown as AssertionError or
 * IllegalStateException instead of checked exceptions.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** A TLS provider: its SSL context, trust manager and ALPN handling. The base uses the JDK's. */
public class TlsPlatform {
    public static final TlsPlatform INSTANCE = new TlsPlatform();

    /** Logs through okhttp's platform logger; level 4 is info, 5 a warning. */
    public static void log(String message, int level, Throwable t) {
        // Looks up okhttp's current Platform on every call and passes the message, level and
        // throwable on unchanged.
        okhttp3.internal.platform.Platform.Companion.get().log(message, level, t);
    }

    /** Sets the protocols offered by ALPN on a socket; the base offers none. */
    public void configureAlpn(SSLSocket sslSocket, String hostname, List protocols) {
    }

    /** The protocol ALPN selected, or null. */
    public String getSelectedProtocol(SSLSocket sslSocket) {
        return null;
    }

    public SSLContext createSslContext() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }

    public SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext context = createSslContext();
            // Null key managers and a null SecureRandom select the defaults; only the given trust
            // manager decides which server certificates are accepted.
            context.init(null, new TrustManager[] {trustManager}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure here, including a missing TLS algorithm, becomes an unchecked
            // AssertionError.
            throw new AssertionError("No System TLS: " + e, e);
        }
    }

    public X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // Accepted only when there is exactly one trust manager and it is X509; more than one,
            // or any other type, throws.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                return (X509TrustManager) trustManagers[0];
            }
            throw new IllegalStateException("Unexpected default trust managers: " + Arrays.toString(trustManagers));
        } catch (Exception e) {
            // This catch also wraps the IllegalStateException thrown just above, so callers see
            // that one nested as the cause.
            throw new IllegalStateException(e);
        }
    }
}
