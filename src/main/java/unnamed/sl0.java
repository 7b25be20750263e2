/*
 * Given a certificate, returns the trusted certificate that signed it, or null.
 */
package unnamed;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted certificate that issued and signed the given one, or null.
 */
public interface sl0 {
    X509Certificate a(X509Certificate cert);
}
