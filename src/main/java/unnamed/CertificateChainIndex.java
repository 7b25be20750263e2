/*
 * Indexes the given certificates by subject name, then resolves a certificate's signer by looking
 * up its issuer name and trying each candidate's public key until a signature verifies. Equality
 * and hash follow the index map alone.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * An implementation of {@link CertificateTransformer} that indexes a list of certificates by their
 * subject in order to quickly resolve a certificate to one in the chain that signs it.
 */
public final class CertificateChainIndex implements CertificateTransformer {
  public final LinkedHashMap<X500Principal, Set<X509Certificate>> principalToCerts;

  public CertificateChainIndex(X509Certificate... chain) {
    LinkedHashMap<X500Principal, Set<X509Certificate>> tmp = new LinkedHashMap<>();
    for (X509Certificate cert : chain) {
      X500Principal key = cert.getSubjectX500Principal();
      // Throws NullPointerException for a certificate with no subject principal, so the map never
      // holds a null key.
      key.getClass();
      Set<X509Certificate> set = tmp.get(key);
      if (set == null) {
        set = new LinkedHashSet<X509Certificate>();
        tmp.put(key, set);
      }
      set.add(cert);
    }
    this.principalToCerts = tmp;
  }

  @Override
  public final X509Certificate transform(X509Certificate cert) {
    // Candidates are tried in insertion order, so among certificates sharing a subject the
    // earliest in the constructor's array that verifies wins; any verification exception moves on,
    // and null means no subject match or no signer.
    X500Principal principal = cert.getIssuerX500Principal();
    Set<X509Certificate> candidates = principalToCerts.get(principal);
    if (candidates == null) {
      return null;
    }
    for (X509Certificate candidate : candidates) {
      try {
        cert.verify(candidate.getPublicKey());
        return candidate;
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  @Override
  public final boolean equals(Object obj) {
    return obj == this
        || (obj instanceof CertificateChainIndex
            && ((CertificateChainIndex) obj).principalToCerts.equals(principalToCerts));
  }

  @Override
  public final int hashCode() {
    return principalToCerts.hashCode();
  }
}
