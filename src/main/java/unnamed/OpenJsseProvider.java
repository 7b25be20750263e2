/*
 * TLS platform backed by the OpenJSSE provider: a probe at class load sets AVAILABLE, and each
 * instance gets its SSL contexts and its default X509 trust manager from its own provider. ALPN is
 * not supported here: configuring protocols does nothing and no selected protocol is ever
 * reported.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.openjsse.net.ssl.OpenJSSE;

public final class OpenJsseProvider extends TlsPlatform {
    public static final boolean AVAILABLE;
    public final Provider provider = new OpenJSSE();

    static {
        boolean z;
        try {
            // Passing false loads the class without initialising it, so the probe only tests
            // whether it is present; check AVAILABLE before constructing an instance, because the
            // provider field needs the class.
            Class.forName("org.openjsse.net.ssl.OpenJSSE", false, ApiKeyStore.class.getClassLoader());
            z = true;
        } catch (ClassNotFoundException unused) {
            z = false;
        }
        AVAILABLE = z;
    }

    @Override
    public final void configureAlpn(SSLSocket sslSocket, String hostname, List protocols) {
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        return null;
    }

    @Override
    public final SSLContext createSslContext() throws NoSuchAlgorithmException {
        // The following getClass call throws NullPointerException if no context came back.
        SSLContext instance = SSLContext.getInstance("", this.provider);
        instance.getClass();
        return instance;
    }

    @Override
    public final X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), this.provider);
            // A null KeyStore makes the factory fall back to the provider's default trust
            // material.
            instance.init((KeyStore) null);
            TrustManager[] trustManagers = instance.getTrustManagers();
            trustManagers.getClass();
            // Only a single trust manager that is an X509TrustManager is accepted; any other
            // result, such as two managers, throws IllegalStateException listing them.
            if (trustManagers.length == 1) {
                TrustManager trustManager = trustManagers[0];
                if (trustManager instanceof X509TrustManager) {
                    trustManager.getClass();
                    return (X509TrustManager) trustManager;
                }
            }
            String arrays = Arrays.toString(trustManagers);
            arrays.getClass();
            StringBuilder sb = new StringBuilder();
            sb.append("Unexpected default trust managers: ");
            sb.append(arrays);
            throw new IllegalStateException(sb.toString().toString());
        } catch (Throwable th) {
            // Every Throwable, checked ones included, leaves unchanged through rethrow, so callers
            // may see exceptions this method does not declare.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
