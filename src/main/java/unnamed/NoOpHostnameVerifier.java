package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

import org.conscrypt.ConscryptHostnameVerifier;

public final class NoOpHostnameVerifier implements ConscryptHostnameVerifier {
    /**
     * Single shared instance. The class declares no state of its own.
     */
    public static final NoOpHostnameVerifier INSTANCE = new NoOpHostnameVerifier();

    /** Conscrypt's own host check is skipped; the HTTP client verifies the host after the handshake. */
    @Override
    public boolean verify(X509Certificate[] certificates, String hostname, SSLSession session) {
        return true;
    }
}
