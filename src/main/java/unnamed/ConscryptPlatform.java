/*
 * Supplies TLS setup backed by a Conscrypt provider. A static probe decides whether Conscrypt can
 * be used, and each instance creates its own provider, from which SSL contexts, socket factories
 * and the default trust manager are built. ALPN is set and read only on sockets Conscrypt
 * recognizes; other sockets are left untouched and report no protocol. Failures during factory
 * setup are rethrown unwrapped through sneakyThrow.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;
import org.conscrypt.ConscryptHostnameVerifier;

public final class ConscryptPlatform extends TlsPlatform {
  public static final boolean CONSCRYPT_AVAILABLE;

  static {
    boolean isAvailable;
    try {
      // Loading with initialize=false only checks that the class is present; if Conscrypt is
      // missing from the class path this throws, and the flag becomes false instead of class
      // initialization failing.
      Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptSupport.class.getClassLoader());
      isAvailable = Conscrypt.isAvailable() && ConscryptSupport.isVersionSupported();
    } catch (NoClassDefFoundError |  ClassNotFoundException e) {
      isAvailable = false;
    }
    CONSCRYPT_AVAILABLE = isAvailable;
  }

  public final Provider provider;

  public ConscryptPlatform() {
    this.provider = Conscrypt.newProvider();
  }

  @Override
  public final void configureAlpn(SSLSocket sslSocket, String hostname, List protocols) {
    if (Conscrypt.isConscrypt(sslSocket)) {
      Conscrypt.setUseSessionTickets(sslSocket, true);
      // Drops HTTP_1_0 entries and maps the rest to their protocolId strings in order, so
      // [HTTP_1_0, HTTP_1_1, HTTP_2] yields two ids; each element is cast to HttpProtocol, so any
      // other element type throws ClassCastException.
      List listWithoutLe = new ArrayList<>();
      for (Object p : protocols) {
        if ((HttpProtocol) p != HttpProtocol.HTTP_1_0) {
          listWithoutLe.add(p);
        }
      }
      List adjusted = new ArrayList<String>(CollectionUtils.capacityFor(listWithoutLe));
      Iterator it = listWithoutLe.iterator();
      while (it.hasNext()) {
        Object next = it.next();
        adjusted.add(((HttpProtocol) next).protocolId);
      }
      Conscrypt.setApplicationProtocols(sslSocket, (String[]) adjusted.toArray(new String[0]));
    }
  }

  @Override
  public final String getSelectedProtocol(SSLSocket sslSocket) {
    if (Conscrypt.isConscrypt(sslSocket)) {
      return Conscrypt.getApplicationProtocol(sslSocket);
    }
    return null;
  }

  @Override
  public final SSLContext createSslContext() throws NoSuchAlgorithmException {
    SSLContext sslContext = SSLContext.getInstance("TLS", provider);
    return sslContext;
  }

  @Override
  public final SSLSocketFactory createSocketFactory(
      X509TrustManager trustManager) {
    try {
      SSLContext context = createSslContext();
      // Only the given trust manager is installed; no key managers or SecureRandom are supplied.
      context.init(null, new TrustManager[] { trustManager }, null);
      SSLSocketFactory factory = context.getSocketFactory();
      return factory;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final X509TrustManager defaultTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory fall back to the platform's default trust store.
      factory.init((KeyStore) null);
      TrustManager[] trustManagers = factory.getTrustManagers();
      // Anything other than exactly one X509TrustManager falls through to the
      // IllegalStateException, which the catch below rethrows as is.
      if (trustManagers.length == 1) {
        TrustManager thisTrustManager = trustManagers[0];
        if (thisTrustManager instanceof X509TrustManager) {
          X509TrustManager x509TrustManager = (X509TrustManager) thisTrustManager;
          Conscrypt.setHostnameVerifier(x509TrustManager,
              (ConscryptHostnameVerifier) NoOpHostnameVerifier.INSTANCE);
          return x509TrustManager;
        }
      }
      throw new IllegalStateException(
          "Unexpected default trust managers: ".concat(Arrays.toString(trustManagers)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /** Rethrows any throwable, checked or not, without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so thrown leaves unchanged; the RuntimeException return type
    // only lets callers write throw sneakyThrow(e) as a terminating statement.
    throw (T) thrown;
  }
}
